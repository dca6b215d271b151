package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.BoxedStatements;
import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>RuleImpIntro</i> class handles the <b>impIntro</b> rule's logic.
 * 
 */
public final class RuleImpIntro extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(IMP_INTRO);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 6 matches the index passed to Rule.getDescription for this class; both must
        // change together.
        return IMP_INTRO;
    }

    /**
     * Rule <b>impIntro</b>. <p>
     * 
     * <code> [phi]     ... <br>
     *        psi 
     *  ---------------- <br>
     *  phi -> psi <b>impIntro</b></code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Expects exactly two parameters: the box holding the subproof, then the statement being
        // justified.
        if (params == null || params.length != 2 || params[0] == null
                || params[1] == null) {
            throw new RuleException("Rule requires one set of boxed formulas");
        }
        // The order is fixed: a box first and a plain statement second, or the casts below would
        // fail.
        if (!(params[0] instanceof BoxedStatements)
                || !(params[1] instanceof ProofStatement)) {
            throw new RuleException("Rule requires one set of boxed formulas");
        }
        
        BoxedStatements premise = (BoxedStatements) params[0];
        ProofStatement conclusion = (ProofStatement) params[1];
        
        
        // verify that the main connective of the formula in the 
        // conclusion is -> (symbol type 1)
        Symbol root = conclusion.getFormula().getParseTree().getRootNode();
        // Symbol type 1 is '->'; the subtree reads below are only meaningful once the root is
        // known to be binary.
        if (root.getType() != LangSymbols.S_IMPL) {
            throw new RuleException("Formula " + conclusion + " must have "
                    + "'->' as its main connective");
        }
        
        // Verify that the first statement in the box is an assumption
        // (rule type 0)
        ProofStatement firstFormula = premise.getFirst();
        // getLast is taken before the assumption check, so a box whose first and last statement
        // coincide (a one-line box) still reaches the comparisons, giving phi -> phi.
        ProofStatement lastFormula = premise.getLast();
        ParseTree cRightSubtree = conclusion
            .getFormula().getParseTree().getRightSubtree();
        ParseTree cLeftSubtree = conclusion
            .getFormula().getParseTree().getLeftSubtree();
        // Rule type 0 marks an assumption; a box opened by any other rule cannot discharge its
        // first formula.
        if (firstFormula.getRule().type != ASSUMPTION) {
            throw new RuleException("The first formula " + firstFormula + " "
                    + "in box " + premise.getRange() + " must be "
                    + "an " + "assumption");
        }
        
        // Compared against the whole parse tree of the box's first formula, so phi in the
        // conclusion must match the assumption structurally, not just textually.
        if (!cLeftSubtree.equals(firstFormula.getFormula().getParseTree())) {
            throw new RuleException("The formula on the left side of the "
                    + "main connective '->' in formula "
                    + conclusion + " must be the same as the first "
                    + "formula " + firstFormula + " in the "
                    + "box: " + premise.getRange());
        }
        
        // The right side must equal the box's last formula exactly; a formula derived earlier
        // inside the box is not accepted.
        if (!cRightSubtree.equals(lastFormula.getFormula().getParseTree())) {
            throw new RuleException("The formula on the right side of the "
                    + "main connective '->' in formula "
                    + conclusion + " must be the same as the last "
                    + "formula " + lastFormula + " in the "
                    + "box: " + premise.getRange());
        }
    }
}
