package edu.ellavo.cis.ndpc;

import java.util.HashSet;

/**
 * This PropLSymbols class encapsulates the notation required for Propositional
 * Logic.
 */
public class PropLSymbols extends LangSymbols
{

	/**
	 * Atoms are recognized by their first letter only.
	 */
	private HashSet pSymbols = new HashSet();

	private HashSet sSymbols = new HashSet();

	public PropLSymbols()
	{
		sSymbols.add("(");
		sSymbols.add(")");
		// Both cases of "v" are listed so the tokenizer splits on either one. identify treats them
		// the same way.
		sSymbols.add("v");
		sSymbols.add("V");
		sSymbols.add("^");
		sSymbols.add("~");
		sSymbols.add("->");
		sSymbols.add("<->");
		sSymbols.add("_|_");
		pSymbols.add("p");
		pSymbols.add("q");
		pSymbols.add("r");
		pSymbols.add("s");
		pSymbols.add("t");
		pSymbols.add("c");
		pSymbols.add("n");
		pSymbols.add("h");
		pSymbols.add("l");
	}

	/**
	 * boolean test for whether the given String is a special word.
	 */
	public boolean isSpecial(String symbol)
	{
		boolean result = false;
		result = sSymbols.contains(symbol);

		return result;
	}

	/**
	 * Identifies the type of the given symbol; -1 if it is not recognized.
	 */
	public int identify(String symbol)
	{
		int type = -1;
		if (symbol != null)
		{
			symbol = symbol.trim();
			if (symbol.equals("("))
			{
				type = 6;
			}
			else if (symbol.equals(")"))
			{
				type = 7;
			}
			else if (symbol.equalsIgnoreCase("v"))
			{
				type = 3;
			}
			else if (symbol.equals("^"))
			{
				type = 4;
			}
			else if (symbol.equals("~"))
			{
				type = 5;
			}
			else if (symbol.equals("->"))
			{
				type = 1;
			}
			else if (symbol.equals("<->"))
			{
				type = 2;
			}
			else if (symbol.equals("_|_"))
			{
				type = 9;
			}
			else if (symbol.length() > 0 && pSymbols.contains(symbol.substring(0, 1)))
			{
				// atom
				type = 0;
			}
		}
		return type;
	}

	/**
	 * boolean test for whether the given symbol is an atom.
	 */
	public boolean isAtom(int type)
	{
		if (type == 0)
		{
			return true;
		}
		return false;
	}

	/**
	 * boolean test for whether the given symbol is a connective, but does not
	 * mean "operator".
	 */
	public boolean isConnective(int type)
	{
		if (type == 4 || type == 3
				|| type == 1 || type == 2)
		{
			return true;
		}
		return false;
	}

	/**
	 * boolean test for whether the given symbol is a connective, but does not
	 * mean "operator".
	 */
	public boolean isConnective(Symbol symbol)
	{
		boolean result = false;
		if (symbol != null)
		{
			result = isConnective(symbol.getType());
		}

		return result;

	}

	/**
	 * boolean test for whether the given symbol is an operator.
	 */
	public boolean isOperator(Symbol symbol)
	{
		if (symbol != null)
		{
			return isOperator(symbol.getType());
		}
		return false;
	}

	/**
	 * boolean test for whether the given symbol is an operator.
	 */
	public boolean isOperator(int type)
	{
		boolean retval = false;
		retval = type == 4 || type == 3
				|| type == 1 || type == 2
				|| type == 5;
		return retval;
	}

	/**
	 * Returns a list of the reserved symbols/operators of the language in an
	 * array form.
	 */
	public String[] getSpecialSymbols()
	{
		return (String[]) sSymbols.toArray(new String[sSymbols.size()]);
	}

	/**
	 * Returns the associativity of the given operator; every operator is
	 * treated as left associative.
	 */
	public int getAssociativity(int opSymbolType)
	{
		// 1 means left associative. The same operator repeated, as in "p->q->r", groups from the
		// left.
		return 1;
	}

	/**
	 * Calculate the relative precedence of the two operator.
	 */
	public int getRelativePrecedence(int opSymbol1Type, int opSymbol2Type)
	{
		// Returns 1 when the first operator binds tighter, -1 when the second does or when both
		// are the same operator, and 0 when they differ but share a rank.
		int precedence = 0;

		if (opSymbol1Type == opSymbol2Type)
		{
			int assoc = getAssociativity(opSymbol1Type);
			switch (assoc)
			{
				case -1: // right associative
					precedence = 1;
					break;
				case 1: // left associative
					precedence = -1;
					break;
			}
		}
		else
		{
			if (getPrecedence(opSymbol1Type) < getPrecedence(opSymbol2Type))
			{
				precedence = 1;
			}
			else if (getPrecedence(opSymbol1Type) > getPrecedence(opSymbol2Type))
			{
				precedence = -1;
			}
			else
			{
				precedence = 0; // ambiguous precedence
			}
		}
		return precedence;
	}

	/**
	 * This method should return the precedence relative to an empty stack and
	 * left to right surface precedence rules.
	 */
	public int getPrecedence(int opType)
	{
		// Lower numbers bind tighter: "~" is 1, "^" and "v" are 2, "->" and "<->" are 3. Anything
		// else gets MAX_VALUE.
		int precedence = Integer.MAX_VALUE;
		if (opType != 8)
		{
			if (opType == 5)
			{
				precedence = 1; // higher numbers - lower precedence
			}
			else if (opType == 4)
			{
				precedence = 2;
			}
			else if (opType == 3)
			{
				precedence = 2;
			}
			else if (opType == 1)
			{
				precedence = 3;
			}
			else if (opType == 2)
			{
				precedence = 3;
			}
		}
		return precedence;
	}

	public boolean exists(String symbol)
	{
		// Propositional logic keeps no declared names, so nothing exists and forget does nothing.
		return false;
	}

	public void forget(String symbol)
	{
	}
}
