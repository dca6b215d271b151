package edu.ellavo.cis.ndpc;

import java.util.LinkedList;

/**
 * <p>
 * A SymbolTokenizer reads an input string and returns a series of Symbol
 * objects. A Symbol has a definite meaning and use in a formula. This
 * Tokenizer is used by the parser in order to construct an expression tree.
 * </p>
 * 
 * <p>
 * This class is a wrapper for the Tokenizer class. It uses a Tokenizer
 * instance to build tokens from the input string. These tokens are then used to
 * identify special symbols (such as "<->") and combine them into one
 * Symbol--in this case, an operator.
 * </p>
 */
public class SymbolTokenizer
{
	private Symbol symbol, nextSymbol;

	private Tokenizer tokenizer;

	private LinkedList buffer;

	private LangSymbols symbols;

	/**
	 * Constructor. The formula is read with the symbols of propositional logic.
	 */
	public SymbolTokenizer(String formula)
	{
		this(formula, new PropLSymbols());
	}

	/**
	 * Constructor
	 */
	public SymbolTokenizer(String formula, LangSymbols symbols)
	{
		// A null symbols throws here.
		tokenizer = new Tokenizer(formula, symbols.getSpecialSymbols());
		buffer = new LinkedList();
		this.symbols = symbols;
	}

	/**
	 * Moves to the next Symbol that this tokenizer read on the input string.
	 */
	public boolean nextSymbol()
	{
		return nextSymbol(false);
	}

	/**
	 * Moves to the next Symbol that this tokenizer read on the input string.
	 * If 'query' is true, the next Symbol is read ahead into the buffer
	 * instead, without changing the current Symbol.
	 */
	public boolean nextSymbol(boolean query)
	{
		boolean result = false;
		if (query == true)
		{
			// Symbols read ahead are queued. nextSymbol(false) takes from the queue first, in the
			// order they were read.
			nextSymbol = buildSymbol();
			if (nextSymbol != null)
			{
				buffer.addLast(nextSymbol);
				result = true;
			}
			else
			{
				result = false;
			}
		}
		else
		{
			if (buffer.size() > 0)
			{
				symbol = (Symbol) buffer.removeFirst();
			}
			else
			{
				symbol = buildSymbol();
			}
			result = (symbol != null);
		}
		return result;
	}

	/**
	 * Returns the current Symbol on the input string.
	 */
	public Symbol getSymbol()
	{
		return getSymbol(false);
	}

	/**
	 * Returns the current Symbol on the input string. If 'query' is true, the
	 * first buffered Symbol is returned instead, or null if none is buffered.
	 */
	public Symbol getSymbol(boolean query)
	{
		Symbol symb = null;
		if (query)
		{
			if (buffer.size() > 0)
			{
				symb = (Symbol) buffer.getFirst();
			}
		}
		else
		{
			symb = symbol;
		}
		return symb;
	}

	private Symbol buildSymbol()
	{
		Symbol symb = null;
		Token token = buildToken(null);
		if (token != null)
		{
			int type = symbols.identify(token.getValue());
			symb = new Symbol(token.getValue(), type, token.getPosition(),
					token.getLength());
		}
		return symb;
	}

	// Joins single-character tokens into multi-character operators such as
	// "->", "<->" and "_|_".
	private Token buildToken(Token prevToken)
	{
		Token nextToken = null;
		if (tokenizer.nextToken())
		{
			Token token = tokenizer.getToken();
			boolean build = false;
			if (token.getValue().trim().equals("<")
					|| token.getValue().trim().equals("-")
					|| token.getValue().trim().equals("|"))
			{
				build = true;
			}
			else if (token.getValue().trim().equals("_")
					&& (prevToken == null))
			{
				build = true;
			}
			if (build)
			{
				Token tempToken = buildToken(token);
				if (tempToken != null)
				{
					// The joined length is the sum of the parts. For example, "<" at 3 plus "->"
					// gives "<->" at 3 with length 3.
					token = new Token(token.getValue() + tempToken.getValue(),
							token.getPosition(), token.getLength()
									+ tempToken.getLength());
				}
			}
			nextToken = new Token(token.getValue(), token.getPosition(), token
					.getLength());
		}
		return nextToken;
	}

	/**
	 * Pushes the current Symbol back into the buffer so that the next call to
	 * nextSymbol() returns it again.
	 */
	public void pushBack()
	{
		// This puts the current symbol back ahead of any read-ahead symbols, so it is returned
		// next.
		buffer.addFirst(symbol);
	}
}
