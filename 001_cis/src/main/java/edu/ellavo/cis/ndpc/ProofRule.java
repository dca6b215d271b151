package edu.ellavo.cis.ndpc;

/**
 * Class needed to identify rules.
 */
public class ProofRule
{
	/** The name of the rule. */
	public String rule;

	/** The type of rule. */
	public int type;

	/**
	 * Constructs a ProofRule with the given name of the rule and using -1 as
	 * the type.
	 * 
	 * @param rule
	 *            The name of the rule.
	 */
	public ProofRule(String rule)
	{
		// -1 is the type used when the rule's type is not known; no other default is applied.
		this(rule, -1);
	}

	/**
	 * Constructs a ProofRule with the given name and type.
	 * 
	 * @param rule
	 *            The name of the rule.
	 * @param type
	 *            The type of rule.
	 */
	public ProofRule(String rule, int type)
	{
		// Both fields are public and are not checked, so rule may be null and type may be any int.
		this.rule = rule;
		this.type = type;
	}
}
