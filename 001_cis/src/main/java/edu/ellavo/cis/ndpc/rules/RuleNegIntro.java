package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.BoxedStatements;
import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>RuleNegIntro</i> class handles the <b>NegIntro</b> rule's logic.
 * 
 */
public final class RuleNegIntro extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(NEG_INTRO);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 20 matches the index passed to Rule.getDescription for this class.
        return NEG_INTRO;
    }

    /**
     * Rule <b>negIntro</b>. <p>
     * 
     * <code> [phi]     ... <br>
     *       _|_        
     *  ---------------- <br>
     *     ~phi       <b>negIntro</b></code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Two parameters in a fixed order: the box, then the negated conclusion.
        if (params == null || params.length != 2 || params[0] == null
                || params[1] == null) {
            throw new RuleException("Rule requires one set of boxed formulas");
        }
        if (!(params[0] instanceof BoxedStatements)
                || !(params[1] instanceof ProofStatement)) {
            throw new RuleException("Rule requires one set of boxed formulas");
        }
        
        BoxedStatements premise = (BoxedStatements) params[0];
        ProofStatement conclusion = (ProofStatement) params[1];
        
        
        // verify that the main connective of the formula in the 
        // conclusion is negated (symbol type 5)
        Symbol root = conclusion.getFormula().getParseTree().getRootNode();
        // Symbol type 5 is '~'; this check must precede the getSubtree call further down.
        if (root.getType() != LangSymbols.S_NEG) {
            throw new RuleException("Formula " + conclusion + " must be negated "
                    + "(begin with a '~') like this: ~formula or ~(formula)");
        }
        
        // Verify that the last statement in the box is a contradiction _|_
        // (symbol type 9)
        ProofStatement lastFormula = premise.getLast();
        // Only the box's last formula counts; a bottom derived earlier inside the box does not
        // satisfy this rule.
        root = lastFormula.getFormula().getParseTree().getRootNode();
        if (root.getType() != LangSymbols.S_BOTTOM) {
            throw new RuleException("The last formula in box: " 
                    + premise.getRange() + "must be "
                    + "bottom '_|_'");
        }
        
        // Verify that the first statement in the box is an assumption
        // (rule type 0), and the formula inside of the negation of the
        // conclusion is equal to the first formula in the box
        ProofStatement firstFormula = premise.getFirst();
        // Rule type 0 marks an assumption. A box not opened by an assumption has nothing to
        // discharge.
        if (firstFormula.getRule().type != ASSUMPTION) {
            throw new RuleException("The first formula " + firstFormula + " "
                    + "in box " + premise.getRange() + " must be "
                    + "an " + "assumption");
        }
        
        ParseTree cSubtree = conclusion
            .getFormula().getParseTree().getSubtree();
        
        // Example: a box opening with assumption p and ending in _|_ justifies ~p. The
        // conclusion's single '~' is removed before comparing it with p.
        if (!cSubtree.equals(firstFormula.getFormula().getParseTree())) {
            throw new RuleException("The negated formula in " + conclusion 
                    + " must be "
                    + "the same as the first " 
                    + "formula " + firstFormula + " in the "
                    + "box: " + premise.getRange());
        }
    
    }
}
