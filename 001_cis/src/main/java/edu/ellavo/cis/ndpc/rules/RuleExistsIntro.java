/*
 * Validates existential introduction: the conclusion must be Ex alpha, and the premise must be
 * alpha with the free x replaced by some term t. The term is recovered by ProofChecker.findTermT
 * from the body and the premise, then substituted into a clone of the body, and the result is
 * compared with the premise.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofChecker;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

public final class RuleExistsIntro extends Rule {

    private static String name = getDescription(EXIST_INTRO);

    public int getType() {
        return EXIST_INTRO;
    }

    public void check(RuleParameter[] p) throws RuleException {
        if (p == null || p.length != 2 || p[0] == null || p[1] == null)
            throw new RuleException("Rule requires a formula");
        else if (!(p[0] instanceof ProofStatement) || !(p[1] instanceof ProofStatement))
            throw new RuleException("Rule requires a formula");
        ProofStatement premise = (ProofStatement) p[0];
        ProofStatement conclusion = (ProofStatement) p[1];

        // The premise must be of the form \alpha[x/t],
        // the conclusion must be of the form Ex\alpha

        Symbol s = conclusion.getFormula().getParseTree().getRootNode();
        if (s.getType() != LangSymbols.S_EXISTS) {
            throw new RuleException("Formula " + conclusion + " must " + "be existentially quantified "
                    + "with the existential symbol and a variable. For example Ex(formula)");
        }

        ParseTree pt1 = premise.getFormula().getParseTree();
        ParseTree pt2 = conclusion.getFormula().getParseTree();
        // A premise equal to the body is accepted at once, which covers the case where nothing was
        // replaced.
        if (!pt1.equals(pt2.getSubtree())) { // beneath quantifier
            // The quantifier's value minus its first character names the bound variable, so 'Ex'
            // yields 'x'.
            Symbol boundVariable = new Symbol(pt2.getRootNode().getValue().substring(1), LangSymbols.S_VAR);
            ParseTree term1 = new ParseTree(boundVariable);
            ParseTree term2 = null;

            // Example: conclusion Ex P(x) and premise P(c); if findTermT returns c, substituting c
            // for x in a clone of P(x) yields P(c), which matches, so the step passes.
            term2 = ProofChecker.findTermT(pt2.getSubtree(), pt1, term1);
            ParseTree testConclTree = (ParseTree) pt2.getSubtree().clone();
            testConclTree = ProofChecker.substitute(testConclTree, term1, term2);
            if (!testConclTree.equals(pt1)) {
                // The message shows the quantifier prefix to strip, cut from the formula text by
                // the root symbol's length, and the term that was tried.
                String msgError = "Incorrect substitution. "
                        + "From "
                        + conclusion
                        + ", you should "
                        + "be able to obtain "
                        + premise
                        + " by first "
                        + "removing "
                        + conclusion.getFormula().getFormulaString().substring(0, pt2.getRootNode().getLength()).trim()
                        + ", and then replacing all free occurrences of the variable "
                        + boundVariable
                        + " with the term "
                        + term2.allToString()
                        + ".";
                throw new RuleException(msgError);
            }
        }
    }

}
