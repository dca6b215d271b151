package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.BoxedStatements;
import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>RulePBC</i> class handles the <b>PBC</b> rule's logic.
 * 
 */
public final class RulePBC extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(PBC);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 9 matches the index passed to Rule.getDescription for this class.
        return PBC;
    }

    /**
     * Rule <b>PBC</b>. <p>
     * 
     * <code> [~phi]      <br>
     * 			... <br>
     *          _|_    
     *  ------------- 
     *     phi <b>PBC</b></code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Two parameters in a fixed order: the box, then the conclusion.
        if (params == null || params.length != 2 || params[0] == null
                || params[1] == null) {
            throw new RuleException("Rule requires one set of boxed formulas");
        }
        if (!(params[0] instanceof BoxedStatements)
                || !(params[1] instanceof ProofStatement)) {
            throw new RuleException("Rule requires one set of boxed formulas");
        }
        
        BoxedStatements premise;
        premise = (BoxedStatements) params[0];
        ProofStatement conclusion;
        conclusion = (ProofStatement) params[1];
        
        // verify that the first formula is an assumption (rule type 0)
        ProofStatement firstFormula = premise.getFirst();
        // Rule type 0 marks an assumption; the box must open by assuming the negated goal.
        if (firstFormula.getRule().type != ASSUMPTION) {
            throw new RuleException("The first formula " + firstFormula + " "
                    + "in box " + premise.getRange() + " must be "
                    + "an " + "assumption");
        }
        
        // verify that the first formula in the box is negated (symbol type 5)
        Symbol root = firstFormula.getFormula().getParseTree().getRootNode();
        // Symbol type 5 is '~'. This check must precede the getSubtree call below.
        if (root.getType() != LangSymbols.S_NEG) {
            throw new RuleException("The first formula " + firstFormula 
                    + " in " + "box: " + premise.getRange() + " must be negated "
                    + "(begin with a '~') like this: ~formula or ~(formula)");
        }
        
        // Verify that the last statement in the box is a contradiction _|_
        // (symbol type 9)
        ProofStatement lastFormula = premise.getLast();
        root = lastFormula.getFormula().getParseTree().getRootNode();
        // Symbol type 9 is bottom; only the box's last formula is checked.
        if (root.getType() != LangSymbols.S_BOTTOM) {
            throw new RuleException("The last formula in box: " 
                    + premise.getRange() + "must be "
                    + "bottom '_|_'");
        }
        
        // Exactly one '~' is stripped. An assumption ~~p therefore yields ~p, not p.
        ParseTree ffSubtree = firstFormula
            .getFormula().getParseTree().getSubtree();
        
        // verify that the first formula without the negation is the 
        // same as the conclusion
        if (!ffSubtree.equals(conclusion.getFormula().getParseTree())) {
            throw new RuleException("The formula in " 
                    + conclusion + " must match " 
                    + "the first formula " 
                    + firstFormula + " in the "
                    + "box: " + premise.getRange() 
                    + ", but without the negation ");
        }
    
    }

  
}
