/*
 * Validates existential elimination: from a premise Ex alpha and a box that opens by assuming
 * alpha with a fresh variable in place of x, it accepts a conclusion equal to the box's last line.
 * The premise is checked first, then the box's fresh variable and assumption, then the
 * substitution, then the conclusion, and last that the fresh variable does not occur free in the
 * conclusion. Other exceptions raised on the way are rewrapped as RuleException.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.BoxedStatements;
import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofChecker;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

public final class RuleExistsElim extends Rule {

    private static String name = getDescription(EXIST_ELIM);

    public int getType() {
        return EXIST_ELIM;
    }

    public void check(RuleParameter[] p) throws RuleException {
        // Order matters: p[0] is the existential premise, p[1] the box and p[2] the conclusion.
        if (p == null || p.length != 3 || p[0] == null || p[1] == null || p[2] == null)
            throw new RuleException("Rule requires one set of boxed " + " formulas and one unboxed formula");
        else if (!(p[0] instanceof ProofStatement) || !(p[1] instanceof BoxedStatements)
                || !(p[2] instanceof ProofStatement))
            throw new RuleException("Rule requires one set of boxed " + " formulas and one unboxed formula");
        ProofStatement premise1 = (ProofStatement) p[0]; // exists
        BoxedStatements premise2 = (BoxedStatements) p[1]; // box
        ProofStatement conclusion = (ProofStatement) p[2]; // result

        // The premise must be of the form Ex\alpha,
        // the box must start with the assumption \alpha[x|y] of a
        // fresh variable y, and the conclusion must be the same
        // as the last formula of the box

        try {
            ParseTree pt1 = premise1.getFormula().getParseTree();
            ParseTree pt2 = premise2.getFirst().getFormula().getParseTree();
            ParseTree pt3 = premise2.getLast().getFormula().getParseTree();
            ParseTree pt4 = conclusion.getFormula().getParseTree();
            ParseTree fv =null;

            Symbol s = pt1.getRootNode();
            if (s.getType() != LangSymbols.S_EXISTS) {
                throw new RuleException("Formula " + premise1 + " must " + "be existentially quantified "
                        + "with the existential symbol and a variable. For example Ex(formula)");
            }
            // check the box
            Symbol freshVar = premise2.getFirst().getVariable();
            // The box's first statement must carry the fresh variable; without one there is
            // nothing to put in place of x.
            if (freshVar == null || freshVar.getValue() == null)
                throw new RuleException("You must introduce a fresh variable " + "in line "
                        + premise2.getFirst().getLineNo() + ".");
            fv = new ParseTree(freshVar);
            if (premise2.getFirst().getRule().type != ASSUMPTION)
                throw new RuleException("The first formula " + premise2.getFirst() + " in box " + premise2.getRange()
                        + " must be an " + "assumption");

            // the quantified variable, taken from the quantifier symbol
            Symbol boundVariable = new Symbol(pt1.getRootNode().getValue().substring(1), LangSymbols.S_VAR);
            ParseTree term1 = new ParseTree(boundVariable);
            ParseTree term2 = fv;
            // Substitution runs on a clone of the body, so the premise's own tree is not the one
            // passed to substitute. With premise Ex P(x) and fresh variable y0 this builds P(y0),
            // which must equal the box's first line.
            ParseTree testAssumpTree = (ParseTree) pt1.getSubtree().clone();
            testAssumpTree = ProofChecker.substitute(testAssumpTree, term1, term2);
            if (!testAssumpTree.equals(pt2)) {
                // Text of the premise up to the quantifier symbol's length, named in the message
                // as the part to remove.
                String beforeExists = premise1.getFormula().getFormulaString()
                        .substring(0, pt1.getRootNode().getLength()).trim();
                throw new RuleException("Incorrect substitution in " + premise2.getFirst()
                        + ". The correct assumption " + "is obtained from " + premise1 + " by first " + "removing "
                        + beforeExists + ", and then replacing all free occurrences " + "of " + term1 + " with "
                        + fv + ".");

            }
            // the assumption is correct, now check the result of the box

            if (!pt3.equals(pt4))
                throw new RuleException("Formula " + conclusion + " must be same as Formula " + premise2.getLast());
            // the fresh variable must not occur free in the conclusion
            if (ProofChecker.countFreeIn(fv, pt4) > 0)
                throw new RuleException("Formula " + conclusion + " must not contain the fresh variable " + fv
                        + " introduced in box " + premise2.getRange() + ".");
        } catch (RuleException re) {
            // Rule errors pass through unchanged so their messages reach the user as written.
            throw re;
        } catch (Exception e) {
            // Any other failure while reading the statements or trees becomes a RuleException
            // carrying that exception's message.
            throw new RuleException(e.getMessage());
        }
    }

}
