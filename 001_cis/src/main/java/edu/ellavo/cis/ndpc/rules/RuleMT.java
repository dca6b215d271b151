package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>RuleMT</i> class handles the <b>MT</b> rule's logic.
 * 
 */
public final class RuleMT extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(MT);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 18 matches the index passed to Rule.getDescription for this class.
        return MT;
    }

    /**
     * Rule <b>MT</b>. <p>
     * 
     * <code> 
     * phi1 -> phi   ~phi
     * ------------------- <b>MT</b>
     * ~phi1  
     * </code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Three parameters in a fixed order: the implication, the negated consequent, then the
        // conclusion.
        if (params == null || params.length != 3 || params[0] == null
                || params[1] == null || params[2] == null) {
            throw new RuleException("Rule requires two formulas");
        }
        // All three must be plain statements; a box in any position is rejected before casting.
        if (!(params[0] instanceof ProofStatement)
            || !(params[1] instanceof ProofStatement) 
            || !(params[2] instanceof ProofStatement)) {
            throw new RuleException("Rule requires two formulas");
        }
        
        
        ProofStatement premise1;
        premise1 = (ProofStatement) params[0];
        ProofStatement premise2;
        premise2 = (ProofStatement) params[1];
        ProofStatement conclusion;
        conclusion = (ProofStatement) params[2];

        // verify that the main connective of the first formula 
        // is the "->" connective (symbol type 1)
        Symbol root = premise1.getFormula().getParseTree().getRootNode();
        // Symbol type 1 is '->'; the left and right subtrees read below assume this binary root.
        if (root.getType() != LangSymbols.S_IMPL) {
            throw new RuleException("Formula " + premise1 
                    + " must have '->' as its main connective");
        }
        
        // verify that the second formula is negated and that there 
        // is a negation in the conclusion (symbol type 5)
        root = premise2.getFormula().getParseTree().getRootNode();
        // Symbol type 5 is '~'. Both negation checks come before getSubtree is called, since that
        // call is only meaningful on a negation node.
        if (root.getType() != LangSymbols.S_NEG) {
            throw new RuleException("Formula " + premise2 
                    + " must be negated (begin with ~) like this: "
                    + " ~formula or ~(formula)");
        }
        
        root = conclusion.getFormula().getParseTree().getRootNode();
        if (root.getType() != LangSymbols.S_NEG) {
            throw new RuleException("Formula " + conclusion 
                    + " must be negated (begin with ~) like this: "
                    + " ~formula or ~(formula)");
        }
        
        // Example: for p -> q, ~q and ~p, the left side p must equal the conclusion with its '~'
        // removed, and the right side q must equal the second premise with its '~' removed.
        ParseTree l1Subtree = premise1
            .getFormula().getParseTree().getLeftSubtree();
        ParseTree r1Subtree = premise1
            .getFormula().getParseTree().getRightSubtree();
        ParseTree f2Subtree = premise2
            .getFormula().getParseTree().getSubtree();
        ParseTree cSubtree = conclusion
            .getFormula().getParseTree().getSubtree();
        
        
        // Verify that the left subtree of the first formula is the 
        // same as the subtree (without negation) of the conclusion
        if (!l1Subtree.equals(cSubtree)) {
            throw new RuleException("The formula in " + conclusion 
                    + ", without negation, "
                    + "should match the formula on the left side "
                    + "of the main " + "connective '->' in formula " 
                    + premise1);
        }
        
        // Verify that the second formula (without negation ~ is the 
        // same as the rightside formula of the first formula
        if (!r1Subtree.equals(f2Subtree)) {
            // Only one negation is stripped, so ~~q used as the second premise against p -> ~q
            // matches, but ~q against p -> ~~q does not.
            throw new RuleException("The formula in " + premise2 
                    + ", without negation, "
                    + "should match the formula on the right side "
                    + "of the main " + "connective '->' in formula " 
                    + premise1);
        }
            
                
    }

}
