package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>RuleLEM</i> class handles the <b>LEM</b> rule's logic.
 * 
 */
public final class RuleLEM extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(LEM);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 10 matches the index passed to Rule.getDescription for this class.
        return LEM;
    }

    /**
     * Rule <b>LEM</b>. <p>
     * 
     * <code>  phi v ~phi  <b>LEM</b></code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        
        
        // Unlike the other rules, no count, null or type check is made here; exactly one
        // parameter, the conclusion itself, is read. LEM takes no premises.
        ProofStatement conclusion;
        conclusion = (ProofStatement) params[0];
        
        // verify that the main connective of the formula
        // is v (symbol type 3)
        Symbol root = conclusion.getFormula().getParseTree().getRootNode();
        // Symbol type 3 is 'v'; the left and right subtrees below depend on the root being binary.
        if (root.getType() != LangSymbols.S_DISJ) {
            throw new RuleException("Formula " + conclusion + " must " 
                    + "have 'v' as its main connective: formula_f v ~formula_f");
        }
        
        ParseTree lSubtree = conclusion
            .getFormula().getParseTree().getLeftSubtree();
        ParseTree rSubtree = conclusion
            .getFormula().getParseTree().getRightSubtree();
        
        // verify that the right side of the main connective
        // is negated (symbol type 5)
        root = rSubtree.getRootNode();
        // Symbol type 5 is '~'. Only the right side may carry the negation, so ~p v p is rejected
        // even though it is also an instance of the law.
        if (root.getType() != LangSymbols.S_NEG) {
            throw new RuleException("The right side of the main connective 'v' "
                    + "in formula " + conclusion + " must be negated: formula_f"
                    + " v ~formula_f");
        }

        // verify that the formula in the left side of the main connective
        // in the conclusion is the same as the formula without the
        // negation on the right side
        if (!rSubtree.getSubtree().equals(lSubtree)) {
            // getSubtree strips exactly one '~', so p v ~~p fails because ~p does not equal p.
            throw new RuleException("Formula " + conclusion + " must "
                    + "be such that if you remove the first negation from the "
                    + "left side of the main connective 'v',"
                    + "the resulting formula "
                    + "should be the same as the left side of the connective: " 
                    + "formula_f v ~formula_f");
        }

    }
}
