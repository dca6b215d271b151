/*
 * Validates universal introduction from a box: the box's first statement must introduce a fresh
 * variable and must not be an assumption, and the conclusion must be Ay beta. Replacing free y in
 * a clone of beta with the fresh variable must give exactly the last line of the box.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.BoxedStatements;
import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofChecker;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

public final class RuleForallIntro extends Rule {

    /**
     * Rule description, used as the prefix of the assumption error below.
     */
    private static String name = getDescription(FORALL_INTRO);

    public int getType() {
        return FORALL_INTRO;
    }

    /**
     * p[0] is the box and p[1] the conclusion; any other shape, including a null array or entry,
     * is rejected.
     */
    public void check(RuleParameter[] p) throws RuleException {
        if (p == null || p.length != 2 || p[0] == null || p[1] == null)
            throw new RuleException("Rule requires one set of boxed formulas");
        else if (!(p[0] instanceof BoxedStatements) || !(p[1] instanceof ProofStatement))
            throw new RuleException("Rule requires one set of boxed formulas");
        BoxedStatements premise = (BoxedStatements) p[0];
        ProofStatement conclusion = (ProofStatement) p[1];

        // The premise must be of the form \beta[y|t]
        // the conclusion must be of the form Ax\beta[y|x]
        // where all occurrences of \beta[y|x]
        // have been replaced by \beta[y|t]
        // Where the variable x is fresh

        ParseTree pt1 = premise.getLast().getFormula().getParseTree(); //beta
        ParseTree pt2 = conclusion.getFormula().getParseTree(); // Axbeta[y|x]

        ParseTree term = null; // fresh variable x
        Symbol fv = premise.getFirst().getVariable();
        if (fv == null || fv.getValue() == null)
            throw new RuleException("You must introduce a fresh variable " + "in line "
                    + premise.getFirst().getLineNo() + ".");
        term = new ParseTree(fv);

        // The first line may hold a formula as well as the fresh variable, but not one justified
        // as an assumption; a line with no formula or no rule gets past this test.
        if (premise.getFirst().getFormula() != null && premise.getFirst().getRule() != null
                && premise.getFirst().getRule().type == ASSUMPTION) {
            throw new RuleException(name + ": " + "The formula on line " + premise.getFirst().getLineNo() + " "
                    + "cannot be an assumption, because it is on the "
                    + "same line that introduces a fresh variable " + "in a forall introduction box.");
        }
        if (pt2.getRootNode().getType() != LangSymbols.S_FORALL) {
            throw new RuleException("Formula " + conclusion + " must " + "be universally " + "quantified ");
        }
        //use the root node to make the quantified variable
        Symbol subsitutionThis = new Symbol(pt2.getRootNode().getValue().substring(1), LangSymbols.S_VAR);
        ParseTree y = new ParseTree(subsitutionThis);

        ParseTree pt2subtree;
        pt2subtree = (ParseTree) pt2.getSubtree().clone();
        // Example: the box opens with fresh x0 and ends with P(x0); the conclusion Ay P(y) has
        // body P(y), which becomes P(x0) here and matches.
        pt2subtree = ProofChecker.substitute(pt2subtree, y, term);

        if (!pt2subtree.equals(pt1)) {
            // Quantifier text cut from the conclusion by the root symbol's length, shown as the
            // part to remove.
            String quantifier = conclusion.getFormula().getFormulaString()
                    .substring(0, pt2.getRootNode().getLength()).trim();
            throw new RuleException(
                    "Incorrect substitution. "
                            + "From "
                            + conclusion
                            + ", you should be able to obtain "
                            + premise.getLast()
                            + " by first "
                            + "removing "
                            + quantifier
                            + ", and then replacing all free occurrences "
                            + "of "
                            + subsitutionThis
                            + " with "
                            + term
                            + ".");
        }
    }

}
