package edu.ellavo.cis.ndpc;

/**
 * A ProofVariable represents one variable in a formula for predicate logic.
 * When the type is not known, the ProofVariable's type is set to -1.
 */
public class ProofVariable extends Symbol
{
	/**
	 * The type is -1 until setType assigns a known one.
	 */
	public ProofVariable(String value)
	{
		this(value, -1);
	}

	/**
	 * Constructs a ProofVariable with the given name and type.
	 * 
	 * @param value
	 *            The value of this variable (the name of the variable).
	 * @param type
	 *            The type of this variable.
	 */
	public ProofVariable(String value, int type)
	{
		super(value, type);
	}

	/**
	 * Changes the type of the ProofVariable.
	 * 
	 * @param type
	 *            The type to change to for this ProofVariable.
	 */
	public void setType(int type)
	{
		// This writes the protected field inherited from Symbol.
		this.type = type;
	}
}
