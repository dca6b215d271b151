package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>OrIntro1</i> class handles the <b>orIntro1</b> rule's logic.
 * 
 */
public final class RuleOrIntro1 extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(OR_INTRO1);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 11 matches the index passed to Rule.getDescription for this class.
        return OR_INTRO1;
    }

    /**
     * Rule <b>OrIntro1</b>. <p>
     * 
     * <code>  phi <br> 
     *  ------------------------ 
     *   phi v psi       <b>orIntro1</b></code>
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
        // Symbol type 3 is 'v'. The root must be checked first so that getLeftSubtree reads a real
        // operand.
        if (root.getType() != LangSymbols.S_DISJ) {
            throw new RuleException("Formula " + conclusion + " must " 
                    + "have 'v' as its main connective");
        }
        
        // Only the left side is constrained; the right disjunct may be any formula. From p, the
        // rule accepts p v q for any q.
        ParseTree lSubtree = conclusion
            .getFormula().getParseTree().getLeftSubtree();
        
        // verify that the left subtree is equal to the premise
        if (!lSubtree.equals(premise.getFormula().getParseTree())) {
            throw new RuleException("The left side of the main connective 'v' "
                    + "in formula" + conclusion + " must match formula "
                    + premise);
        }
    
    }

}
