/*
 * Validates implication elimination: the first premise must have '->' at its root, its left side
 * must equal the second premise and its right side must equal the conclusion.
 */
package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/** Concrete implementation of implication elimination. */
public final class RuleImpElim extends Rule {

    /**
     * Description for IMP_ELIM, fetched once when the class loads.
     */
    private static String name = getDescription(IMP_ELIM);

    public int getType() {
        return IMP_ELIM;
    }

    /**
     * Order is fixed: p[0] the implication, p[1] its antecedent, p[2] the conclusion; a null
     * array, a wrong length, or a null or non-statement entry is rejected.
     */
    public void check(RuleParameter[] p) throws RuleException {
        if (p == null || p.length != 3 || p[0] == null || p[1] == null || p[2] == null)
            throw new RuleException("Rule requires two formulas");
        else if (!(p[0] instanceof ProofStatement) || !(p[1] instanceof ProofStatement)
                || !(p[2] instanceof ProofStatement))
            throw new RuleException("Rule requires two formulas");
        ProofStatement premise1 = (ProofStatement) p[0];
        ProofStatement premise2 = (ProofStatement) p[1];
        ProofStatement conclusion = (ProofStatement) p[2];

        // The premise must be of the form \alpha -> \beta, \alpha
        // and the conclusion must be of the form \beta
        Symbol s = premise1.getFormula().getParseTree().getRootNode();
        if (s.getType() != LangSymbols.S_IMPL) {
            throw new RuleException("Formula " + premise1 + " must " + "have '->' as its main connective");
        }
        ParseTree leftTree = premise1.getFormula().getParseTree().getLeftSubtree();
        ParseTree rightTree = premise1.getFormula().getParseTree().getRightSubtree();

        // With A -> B, A and B the step passes; with A -> B, B and A the left-side test fails
        // first.
        if (!leftTree.equals(premise2.getFormula().getParseTree())) {
            throw new RuleException("Formula " + premise2 + " must " + "be the same as the "
                    + "left side of the main connective '->'" + " in formula" + premise1);
        }
        if (!rightTree.equals(conclusion.getFormula().getParseTree())) {
            throw new RuleException("Formula " + conclusion + " must " + "be the same as the "
                    + "right side of the main connective '->'" + " in formula" + premise1);
        }
    }
}
