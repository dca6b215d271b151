package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>SYMRule</i> class handles the <b>SYM</b> rule's logic.
 * 
 */
public final class RuleSYM extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(SYM);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 8 matches the index passed to Rule.getDescription for this class.
        return SYM;
    }

    /**
     * Rule <b>SYM</b>. <p>
     * 
     * <code>  phi1 = phi2 <br>  
     *		   ----------------- 
     *		    phi2 = phi1  <b>SYM</b></code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Two parameters: the equation, then its swapped form.
        if (params == null || params.length != 2 || params[0] == null
                || params[1] == null) {
            throw new RuleException("Rule requires a formula");
        }
        // Only the first parameter is type-checked; the second is cast without a check.
        if (!(params[0] instanceof ProofStatement)) {
            throw new RuleException("Rule requires a formula");
        }
        ProofStatement premise;
        premise = (ProofStatement) params[0];
        ProofStatement conclusion;
        conclusion = (ProofStatement) params[1];
        
        Symbol root = null;
        // verify that the main connective of the formula
        // is = (symbol type 15)
        root = premise.getFormula().getParseTree().getRootNode();
        // Symbol type 15 is '='. Both formulas are checked at the root before their sides are
        // read.
        if (root.getType() != LangSymbols.S_EQUAL) {
            throw new RuleException("Formula " + premise + " must " 
                    + "have '=' as its main connective");
        }
        // verify that the main connective of 
        // the conclusion is =
        root = conclusion.getFormula().getParseTree().getRootNode();
        if (root.getType() != LangSymbols.S_EQUAL) {
            throw new RuleException("Formula " + conclusion + " must " 
                    + "have '=' as its main connective");
        }
        
        ParseTree pLSubtree = premise
            .getFormula().getParseTree().getLeftSubtree();
        ParseTree pRSubtree = premise
            .getFormula().getParseTree().getRightSubtree();
        ParseTree cLSubtree = conclusion
            .getFormula().getParseTree().getLeftSubtree();
        ParseTree cRSubtree = conclusion
            .getFormula().getParseTree().getRightSubtree();
        
        // verify that both sides of the premise appear swapped
        // in the conclusion
        if (!pRSubtree.equals(cLSubtree)) {
            throw new RuleException("The left side of the main connective '=' "
                    + "in formula " + conclusion + " must match the right side " 
                    + "of the main connective '=' in formula " + premise);
        }
        if (!pLSubtree.equals(cRSubtree)) {
            throw new RuleException("The right side of the main connective '=' "
                    + "in formula " + conclusion + " must match the right side " 
                    + "of the main connective '=' in formula " + premise);
        }
    
    }

    

}
