package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * The <i>NegElim</i> class handles the <b>NegElim</b> rule's logic.
 * 
 */
public final class RuleNegElim extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(NEG_ELIM);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 21 matches the index passed to Rule.getDescription for this class.
        return NEG_ELIM;
    }

    /**
     * Rule <b>negElim</b>. <p>
     * 
     * <code> phi  ~phi
     * --------------- <b>negElim</b>
     *     _|_          
     * </code>
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
        // Three parameters in a fixed order: the formula, its negation, then the conclusion.
        // Swapping the first two fails the negation check below.
        if (params == null || params.length != 3 || params[0] == null
                || params[1] == null || params[2] == null) {
            throw new RuleException("Rule requires two formulas");
        }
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

        // verify that the second formula is negated (symbol type 5)
        Symbol root = premise2.getFormula().getParseTree().getRootNode();
        // Symbol type 5 is '~'. This check must come before getSubtree, which is only meaningful
        // on a negation node.
        if (root.getType() != LangSymbols.S_NEG) {
            throw new RuleException("Formula " + premise2 
                    + " must be negated: ~formula or ~(formula)");
        }
        
        // Verify that the second formula without the negation is the
        // same as the first
        ParseTree f2Subtree = premise2.getFormula().getParseTree().getSubtree();
        // One '~' is stripped, so for the pair p and ~p this compares p with p. With ~~p as the
        // second premise, the first premise must be ~p.
        if (!f2Subtree.equals(premise1.getFormula().getParseTree())) {
            throw new RuleException("Formula " + premise2 
                    + " must be such that if you remove the first negation, "
                    + "the resulting formula must be the same "
                    + "as formula "  + premise1);
        }
        
        // Verify that the Bottom is the conclusion (symbol type 9)
        root = conclusion.getFormula().getParseTree().getRootNode();
        // Symbol type 9 is bottom '_|_'. The conclusion is checked only at its root, which is all
        // a bottom formula has.
        if (root.getType() != LangSymbols.S_BOTTOM) {
            throw new RuleException("Formula " + conclusion 
                    + " must be bottom: _|_");
        }
        
    }

}
