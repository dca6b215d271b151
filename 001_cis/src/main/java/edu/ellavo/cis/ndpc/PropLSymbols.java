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
		int type = S_INV;
		if (symbol != null)
		{
			symbol = symbol.trim();
			if (symbol.equals("("))
			{
				type = S_OPAR;
			}
			else if (symbol.equals(")"))
			{
				type = S_CPAR;
			}
			else if (symbol.equalsIgnoreCase("v"))
			{
				type = S_DISJ;
			}
			else if (symbol.equals("^"))
			{
				type = S_CONJ;
			}
			else if (symbol.equals("~"))
			{
				type = S_NEG;
			}
			else if (symbol.equals("->"))
			{
				type = S_IMPL;
			}
			else if (symbol.equals("<->"))
			{
				type = S_DIMPL;
			}
			else if (symbol.equals("_|_"))
			{
				type = S_BOTTOM;
			}
			else if (symbol.length() > 0 && pSymbols.contains(symbol.substring(0, 1)))
			{
				// atom
				type = S_ATOM;
			}
		}
		return type;
	}

	/**
	 * boolean test for whether the given symbol is an atom.
	 */
	public boolean isAtom(int type)
	{
		if (type == S_ATOM)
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
		if (type == S_CONJ || type == S_DISJ
				|| type == S_IMPL || type == S_DIMPL)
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
		retval = type == S_CONJ || type == S_DISJ
				|| type == S_IMPL || type == S_DIMPL
				|| type == S_NEG;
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
		if (opType != S_NULL)
		{
			if (opType == S_NEG)
			{
				precedence = 1; // higher numbers - lower precedence
			}
			else if (opType == S_CONJ)
			{
				precedence = 2;
			}
			else if (opType == S_DISJ)
			{
				precedence = 2;
			}
			else if (opType == S_IMPL)
			{
				precedence = 3;
			}
			else if (opType == S_DIMPL)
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
