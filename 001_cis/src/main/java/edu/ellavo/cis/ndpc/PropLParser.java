/*
 * Parses a propositional formula string into a ParseTree using an operator-precedence scheme.
 * SymbolTokenizer supplies typed Symbols, and a table of allowed neighbouring symbol types rejects
 * malformed sequences. Operands and operators sit on two stacks that constructTree folds into
 * subtrees. parse creates a fresh PropLSymbols on each call and shares it with the helpers through
 * the symbols field, so getSymbols returns null until parse has run once.
 */
package edu.ellavo.cis.ndpc;

import java.util.Stack;

/**
 * The PropLParser is used to parse a propositional logic formula, check that
 * it is well-formed, and generate a parse tree.
 */
public class PropLParser implements LangParser
{
	private PropLSymbols symbols;

	// Logical syntax checksheet: [type of previous symbol][type of next symbol]
	private boolean[][] syntaxTable;

	/**
	 * Constructs a parser and initializes its syntax table.
	 */
	public PropLParser()
	{
		initializeSyntaxTable();
	}

	/**
	 * Returns the symbols used to specify the language parsed by this parser.
	 */
	public LangSymbols getSymbols()
	{
		return symbols;
	}

	/**
	 * Parses the given formula using the language associated with this parser
	 * and stores the resulting parse tree in the formula.
	 */
	public void parse(ProofFormula pf) throws ParseException
	{
		String formula = pf.formula;
		// Replaced on every call; buildOp, checkOperatorSyntax and constructTree all read this
		// field, so they must only run from within parse.
		symbols = new PropLSymbols();
		ParseTree tree = null;
		// A null, empty or blank formula leaves pf.tree untouched rather than clearing it.
		if (formula != null)
		{
			formula = formula.trim();
			if (formula != null && formula.length() > 0)
			{
				if (symbols.identify(formula) == LangSymbols.S_BOTTOM)
				{
					// The formula is the bottom symbol alone.
					tree = new ParseTree(new Symbol(formula, LangSymbols.S_BOTTOM));
				}
				else
				{
					try
					{
						tree = parseFormula(new SymbolTokenizer(formula,
								symbols));
					}
					catch (ParseException prse)
					{
						throw new ParseException("Error in formula: " + formula
								+ "\n" + prse.getMessage());
					}
				}
			}
		}
		if (tree != null)
		{
			pf.tree = tree;
		}
	}

	private ParseTree parseFormula(SymbolTokenizer tokenizer)
			throws ParseException
	{
		return parseFormula(tokenizer, false);
	}

	private ParseTree parseFormula(SymbolTokenizer tokenizer,
			boolean doneOnClose) throws ParseException
	{
		// Stack of operators.
		Stack opStack = new Stack();

		// Stack of subtrees built up.
		Stack treeStack = new Stack();

		// Count of open parenthesis in the stack.
		int pCount = 0;

		// True at the start and after an open parenthesis, so the first operator there skips the
		// syntax and precedence checks; it becomes false after any operator and when the outermost
		// parenthesis closes.
		boolean parenth = true;
		boolean done = false;

		ParseTree tree = null;
		Symbol inputSymbol = null;
		// 8 marks the end of input / no recent operator
		int inputType = LangSymbols.S_NULL;
		int recentType = LangSymbols.S_NULL;
		int recentOpType = LangSymbols.S_NULL;
		while (!done)
		{
			if (tokenizer.nextSymbol())
			{
				inputSymbol = tokenizer.getSymbol();
				inputType = inputSymbol.getType();
				// The invalid type is rejected before syntaxTable is indexed, since the table's
				// rows and columns are symbol types.
				if (inputType == LangSymbols.S_INV)
				{
					throw new ParseException(" Invalid symbol " + inputSymbol);
				}
				else if (!syntaxTable[recentType][inputType])
				{
					throw new ParseException(" Unexpected symbol "
							+ inputSymbol);
				}
				if (inputType == LangSymbols.S_ATOM)
				{
					treeStack.push(new ParseTree(inputSymbol));
				}
				else if (inputType == LangSymbols.S_OPAR)
				{
					pCount++;
					opStack.push(inputSymbol);
					parenth = true;
				}
				else if (inputType == LangSymbols.S_CPAR)
				{
					pCount--;
					if (pCount < 0)
					{
						throw new ParseException("Missing a (");
					}

					if (pCount == 0)
					{
						parenth = false;
						if (doneOnClose)
						{
							done = true;
						}
					}
					// Folds operators back to the matching open parenthesis, then records the
					// operator left beneath it so the next operator is compared with that one.
					constructTree(opStack, treeStack, inputType);
					if (!opStack.isEmpty())
					{
						Symbol symbol = (Symbol) opStack.peek();
						if (symbols.isOperator(symbol))
						{
							recentOpType = symbol.getType();
						}
						else
						{
							recentOpType = LangSymbols.S_NULL;
						}
					}
					else
					{
						recentOpType = LangSymbols.S_NULL;
					}
				}
				else if (symbols.isOperator(inputType))
				{
					if (!parenth)
					{
						if (checkOperatorSyntax(recentOpType, inputType))
						{
							// Example: in p ^ q -> r, the arriving -> meets ^ on the stack; ^ has
							// the lower precedence number, so p ^ q is reduced first, giving (p ^
							// q) -> r.
							if (buildOp(recentOpType, inputType))
							{
								constructTree(opStack, treeStack, inputType);
							}
						}
						else
						{
							throw new ParseException(
									" Ambiguous use of operators");
						}
					}
					opStack.push(inputSymbol);
					recentOpType = inputType;
					parenth = false;
				}
				else
				{
					throw new ParseException(" Invalid symbol "
							+ inputSymbol.getValue());
				}
			}
			else
			{
				done = true;
				inputType = LangSymbols.S_NULL;
				// At end of input, the S_NULL column tells whether the last symbol may end a
				// formula; continue skips the recentType update, and the loop exits because done
				// is set.
				if (syntaxTable[recentType][inputType])
				{
					continue;
				}
				throw new ParseException(" Incomplete formula");
			}
			recentType = inputType;
		}
		if (pCount > 0)
		{
			throw new ParseException("Missing a )");
		}
		if (!opStack.isEmpty())
		{
			// With S_NULL as input, constructTree never stops early, so every remaining operator
			// is folded; for p -> q -> r both arrows are still stacked and the result is p -> (q
			// -> r), because an equal operator is never reduced on arrival.
			constructTree(opStack, treeStack, LangSymbols.S_NULL);
		}
		if (!treeStack.isEmpty())
		{
			tree = (ParseTree) treeStack.pop();
		}
		return tree;
	}

	private boolean buildOp(int stackOpType, int inputOpType)
			throws ParseException
	{
		boolean build = false;
		if (stackOpType != LangSymbols.S_NULL)
		{
			// A result of 0 comes from two different operators of equal precedence, such as -> and
			// <->, which then need parentheses.
			if (symbols.getRelativePrecedence(stackOpType, inputOpType) == 0)
			{
				throw new ParseException(
						"Ambiguous operator precedence for " + stackOpType
								+ " and " + inputOpType);
			}
			if (symbols.getRelativePrecedence(stackOpType, inputOpType) == 1)
			{
				build = true;
			}
		}
		return build;
	}

	/**
	 * Rejects ^ directly after v, or v directly after ^, unless parentheses separate them; any
	 * operator is accepted when none precedes it.
	 */
	private boolean checkOperatorSyntax(int recentOpType, int inputOpType)
	{
		boolean syntaxOk = false;
		if (recentOpType == LangSymbols.S_NULL)
		{
			syntaxOk = true;
		}
		else if (symbols.isOperator(inputOpType)
				&& symbols.isOperator(recentOpType)
				&& !(recentOpType == LangSymbols.S_CONJ && inputOpType == LangSymbols.S_DISJ)
				&& !(recentOpType == LangSymbols.S_DISJ && inputOpType == LangSymbols.S_CONJ))
		{
			// "^" and "v" may not be mixed without parentheses
			syntaxOk = true;
		}
		return syntaxOk;
	}

	private void constructTree(Stack opStack, Stack treeStack, int inputOpType)
			throws ParseException
	{
		try
		{
			Symbol opSymbol = null;
			boolean done = false;
			while (!done)
			{
				if (opStack.isEmpty())
				{
					done = true;
					continue;
				}

				opSymbol = (Symbol) opStack.peek();
				// For a close parenthesis, operators are folded until the open parenthesis is
				// reached and removed; for an operator, folding stops at the first stacked entry
				// that does not bind tighter.
				if (inputOpType == LangSymbols.S_CPAR)
				{
					if (opSymbol.getType() == LangSymbols.S_OPAR)
					{
						opStack.pop();
						done = true;
					}
				}
				else if (symbols.isOperator(inputOpType))
				{
					if (symbols.isOperator(opSymbol))
					{
						if (!buildOp(opSymbol.getType(), inputOpType))
						{
							done = true;
						}
					}
					else
					{
						done = true;
					}
				}

				if (!done)
				{
					opStack.pop();
					ParseTree tree = null;
					if (opSymbol.getType() == LangSymbols.S_NEG)
					{
						// negation is unary
						tree = new ParseTree(opSymbol);
						tree.addChild((ParseTree) treeStack.pop());
					}
					else
					{
						tree = new ParseTree(opSymbol);
						// Operands come off in reverse order, so adding each to the front restores
						// left then right.
						tree.addChild((ParseTree) treeStack.pop(), true);
						tree.addChild((ParseTree) treeStack.pop(), true);
					}
					treeStack.push(tree);
				}
			}
		}
		catch (ParseException pse)
		{
			throw new ParseException(pse.getMessage());
		}
		catch (Exception e)
		{
			// Too few operands make treeStack.pop throw, and that surfaces here as a
			// ParseException.
			throw new ParseException(e.getMessage());
		}
	}

	/**
	 * Rows are the type of the previous symbol and columns the type of the incoming one, both
	 * indexed by the LangSymbols type constants, so every type reaching a lookup must lie between
	 * 0 and 9.
	 */
	private void initializeSyntaxTable()
	{
		syntaxTable = new boolean[10][10];

		syntaxTable[0] = new boolean[] { false, true, true, true, true, false,
				false, true, true, false };

		syntaxTable[1] = new boolean[] { true, false, false, false, false, true,
				true, false, false, false };

		syntaxTable[2] = new boolean[] { true, false, false, false, false, true,
				true, false, false, false };

		syntaxTable[3] = new boolean[] { true, false, false, false, false, true,
				true, false, false, false };

		syntaxTable[4] = new boolean[] { true, false, false, false, false, true,
				true, false, false, false };

		syntaxTable[5] = new boolean[] { true, false, false, false, false, true,
				true, false, false, false };

		syntaxTable[6] = new boolean[] { true, false, false, false, false, true,
				true, false, false, false };

		syntaxTable[7] = new boolean[] { false, true, true, true, true, false,
				false, true, true, false };

		syntaxTable[8] = new boolean[] { true, false, false, false, false, true,
				true, false, false, false };

		syntaxTable[9] = new boolean[] { false, false, false, false, false,
				false, false, false, false, false };

	}
}
