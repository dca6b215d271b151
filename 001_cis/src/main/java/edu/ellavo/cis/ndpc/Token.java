package edu.ellavo.cis.ndpc;

/**
 * A piece of text read from a formula string, with its position and length.
 */
public class Token
{
	/**
	 * The position and length refer to the original formula string.
	 */
	private int position;

	private String token;

	private int length;

	/**
	 * The constructor.
	 */
	public Token(String token, int position, int length)
	{
		this.token = token;
		this.position = position;
		this.length = length;
	}

	/**
	 * Returns the String value of this token.
	 */
	public String getValue()
	{
		return token;
	}

	/**
	 * Returns the String value of this token.
	 */
	public String toString()
	{
		return token;
	}

	/**
	 * Returns the position where this token starts in the initial formula
	 * String.
	 */
	public int getPosition()
	{
		return position;
	}

	/**
	 * Returns the length of this token in the initial formula String.
	 */
	public int getLength()
	{
		return length;
	}
}
