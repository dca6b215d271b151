package edu.ellavo.cis.ndpc.rules;

/**
 * The <i>RulePremise</i> class handles the <b>premise</b> rule's logic.
 * 
 */
public final class RulePremise extends Rule {
    // =========================================================================
    // Rule definition
    // =========================================================================
    /** Description for this rule. */
    private static String name = Rule.getDescription(PREMISE);

    /* (non-Javadoc)
     * @see edu.ellavo.cis.ndpc.rules.Rule#getType()
     */
    public int getType() {
        // Rule type 1 matches the index passed to Rule.getDescription for this class. check
        // accepts any parameters, including null.
        return PREMISE;
    }

    /**
     * Rule <b>premise</b>. A premise needs no checking.
     * 
     * @param params the assumptions that will be used by the rule.
     * @throws RuleException.
     */
    public void check(RuleParameter[] params) throws RuleException {
    }

    
}
