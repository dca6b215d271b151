/*
 * Validates equality introduction, which takes no premise: the single statement must have '=' at
 * its root and equal left and right subtrees.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

public final class RuleEqualsIntro extends Rule {

    private static String name = getDescription(EQUAL_INTRO);

    public int getType() {
        return EQUAL_INTRO;
    }

    public void check(RuleParameter[] p) throws RuleException {
        // Only p[0] is read, taken as the conclusion to be justified.
        ProofStatement conclusion = (ProofStatement) p[0];

        // The conclusion must be of the form t = t,
        // with both sides syntactically the same

        Symbol s = conclusion.getFormula().getParseTree().getRootNode();
        if (s.getType() != LangSymbols.S_EQUAL) {
            throw new RuleException("Formula " + conclusion + " must " + "have '=' as its main connective");
        }
        ParseTree pt1 = conclusion.getFormula().getParseTree().getLeftSubtree();
        ParseTree pt2 = conclusion.getFormula().getParseTree().getRightSubtree();
        // The two sides are compared with ParseTree.equals, so a = a passes while a = b is
        // rejected here.
        if (!pt1.equals(pt2)) {
            throw new RuleException("The left side of the main connective '=' in " + "formula " + conclusion + " "
                    + "must match the right side " + "of the main connective '='");
        }

    }
}
