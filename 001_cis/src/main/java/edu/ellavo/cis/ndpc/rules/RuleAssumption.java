package edu.ellavo.cis.ndpc.rules;

/**
 * The rule that considers a statement as an assumption for a derivation.
 * It does not need to implement any actual check for the derivation.
 */

public final class RuleAssumption extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(ASSUMPTION);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return ASSUMPTION;
	}

	/**
	 * Checks if the rule was used correctly
	 * 
	 */
	public void check(RuleParameter[] params) throws RuleException {
		/*
		 * No need to check anything
		 */
	}
}
