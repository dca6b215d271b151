package edu.ellavo.cis.ndpc;

/**
 * Symbol represents an internal value for an observed Token. A Symbol has a
 * definite meaning and use in a formula.
 */
public class Symbol implements Cloneable
{
	private String value;

	/**
	 * The type of the symbol. SymbolTokenizer must resolve the type associated
	 * with a Token in order to create a Symbol for that token.
	 */
	protected int type;

	private int position;

	private int length;

	/**
	 * Constructs a Symbol with a given value and type. The starting position in
	 * the parent String is set to 0 and the length of the Symbol is set to the
	 * length of the value String.
	 */
	public Symbol(String value, int type)
	{
		// A null value throws NullPointerException here.
		this(value, type, 0, value.length());
	}

	/**
	 * Constructs a Symbol with a given value, type, starting position and
	 * length. See Token.
	 */
	public Symbol(String value, int type, int position, int length)
	{
		this.value = value;
		this.type = type;
		this.position = position;
		this.length = length;
	}

	/**
	 * Returns the value of the symbol.
	 */
	public String getValue()
	{
		return value;
	}

	/**
	 * Returns the type of the symbol.
	 */
	public int getType()
	{
		return type;
	}

	/**
	 * Returns the symbol's value.
	 */
	public String toString()
	{
		return value;
	}

	/**
	 * Returns the starting position of the symbol in the parent String.
	 */
	public int getPosition()
	{
		return position;
	}

	/**
	 * Returns the length of the Symbol in characters.
	 */
	public int getLength()
	{
		return length;
	}

	/**
	 * Appending the given Symbol to this symbol. Set the new length.
	 */
	public void add(Symbol s)
	{
		if (s != null)
		{
			value = value + s.value;
			length += s.length;
		}
	}

	/**
	 * boolean test for equality of two symbols in which the two symbol values
	 * are equal to each other.
	 */
	public boolean equals(Object obj)
	{
		boolean equal = false;
		try
		{
			Symbol symbol = (Symbol) obj;
			equal = symbol.value.equals(value);
		}
		catch (Exception e)
		{
			// not a comparable Symbol: not equal
		}
		return equal;
	}

	/**
	 * boolean test whether the value of the given symbol exists in any portion
	 * of the current symbol's value.
	 */
	public boolean contains(Symbol symbol)
	{
		if (value.indexOf(symbol.value) >= 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * Returns a copy of this Symbol.
	 */
	public Object clone()
	{
		// The copy keeps the same type, position and length.
		return new Symbol(value, type, position, length);
	}

	/**
	 * Checks to see if a symbols's value ends with the same string value as the
	 * value portion of the passed-in symbol.
	 */
	public boolean endsWith(Symbol symbol)
	{
		return value.endsWith(symbol.getValue());
	}

	/**
	 * Concatenates the given symbol to this symbol. Set the new length.
	 */
	public Symbol concat(Symbol symbol)
	{
		// This changes this symbol in place and returns it. It does not make a new Symbol.
		Symbol s = this;
		if (symbol != null)
		{
			this.value = this.value + symbol.value;
			this.length += symbol.length;
		}
		return s;
	}
}
