package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>OrIntro2</i> class handles the <b>orIntro2</b> rule's logic.
 * 
 */
public final class RuleOrIntro2 extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(OR_INTRO2);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 12 matches the index passed to Rule.getDescription for this class.
        return OR_INTRO2;
    }

    /**
     * Rule <b>OrIntro2</b>. <p>
     * 
     * <code>  psi <br> 
     *  ------------------------ 
     *   phi v psi       <b>orIntro2</b></code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Two parameters in a fixed order: the disjunct already proved, then the disjunction.
        if (params == null || params.length != 2 || params[0] == null
                || params[1] == null) {
            throw new RuleException("Rule requires a formula");
        }
        if (!(params[0] instanceof ProofStatement)
            || !(params[1] instanceof ProofStatement)) {
            throw new RuleException("Rule requires a formula");
        }
        
        ProofStatement premise;
        premise = (ProofStatement) params[0];
        ProofStatement conclusion;
        conclusion = (ProofStatement) params[1];
        
        // verify that the main connective of the formula
        // is v (symbol type 3)
        Symbol root = conclusion.getFormula().getParseTree().getRootNode();
        // Symbol type 3 is 'v'. The root must be checked first so that getRightSubtree reads a
        // real operand.
        if (root.getType() != LangSymbols.S_DISJ) {
            throw new RuleException("Formula " + conclusion + " must " 
                    + "have 'v' as its main connective");
        }
        
        // Only the right side is constrained; the left disjunct may be any formula. From q, the
        // rule accepts p v q for any p.
        ParseTree rSubtree = conclusion
            .getFormula().getParseTree().getRightSubtree();
        
        // verify that the right subtree is equal to the premise
        if (!rSubtree.equals(premise.getFormula().getParseTree())) {
            throw new RuleException("The right side of the main connective"
                    + " 'v' in formula" + conclusion + " must match formula "
                    + premise);
        }
        
    }

}
