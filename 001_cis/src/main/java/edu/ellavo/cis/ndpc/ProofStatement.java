package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.ndpc.rules.RuleParameter;

/**
 * A ProofStatement stores the information needed to represent a statement of a
 * proof. The information includes the line number, the formula, the rule used
 * and the line numbers of the premises. In the case of assumptions, the
 * formula, rule, and line references are null. in the case of intro steps, the
 * line references may be null. Assumptions may also introduce a new variable
 * in predicate logic proof statements. The rule parameter and lineref
 * parameter are objects that describe the rule applied to the formula and the
 * line references. In the case of individual assumptions (rather than those
 * constructed in tandem with an introduction rule), the rule, formula, and
 * line references are all null.
 */
public class ProofStatement implements RuleParameter
{
	/** The unique number associated with this ProofStatement. */
	private int lineno = 0;

	/** The new variable introduced with this ProofStatement, if any. */
	public ProofVariable variable = null;

	/** The formula of the statement. */
	public ProofFormula formula = null;

	/**
	 * The rule used on this statement to generate the resulting formula. This
	 * is used for display purposes.
	 */
	public ProofRule rule = null;

	/**
	 * The reference to the lines that the rule was used on in this statement.
	 */
	public ProofLineReference lineref = null;

	/**
	 * Constructs a ProofStatement with the given line number, no variables, no
	 * formula, no rule, and no line references.
	 * 
	 * @param lineno
	 *            The unique number associated with this ProofStatement.
	 */
	public ProofStatement(int lineno)
	{
		// The statement starts with no variable, formula, rule or line reference, which is the
		// form of a bare assumption.
		this(lineno, null, null, null, null);
	}

	/**
	 * Constructs a ProofStatement with the given line number, a new variable
	 * introduced in this statement (the assumption of the formula), no formula,
	 * no rule, and no line references.
	 * 
	 * @param lineno
	 *            The unique number associated with this ProofStatement.
	 * @param variable
	 *            The new variable introduced with this ProofStatement, if any.
	 */
	public ProofStatement(int lineno, ProofVariable variable)
	{
		this(lineno, variable, null, null, null);
	}

	/**
	 * Constructs a ProofStatement with the given line number, formula, rule,
	 * and no line references.
	 * 
	 * @param lineno
	 *            The unique number associated with this ProofStatement.
	 * @param formula
	 *            The formula of the statement.
	 * @param rule
	 *            The rule used on this statement to generate the resulting
	 *            formula. This is used for display purposes.
	 */
	public ProofStatement(int lineno, ProofFormula formula, ProofRule rule)
	{
		this(lineno, null, formula, rule, null);
	}

	/**
	 * Constructs a ProofStatement with the given line number, new variable,
	 * statement formula, rule, and no line references.
	 * 
	 * @param lineno
	 *            The unique number associated with this ProofStatement.
	 * @param variable
	 *            The new variable introduced with this ProofStatement, if any.
	 * @param formula
	 *            The formula of the statement.
	 * @param rule
	 *            The rule used on this statement to generate the resulting
	 *            formula. This is used for display purposes.
	 */
	public ProofStatement(int lineno, ProofVariable variable,
			ProofFormula formula, ProofRule rule)
	{
		this(lineno, variable, formula, rule, null);
	}

	/**
	 * Constructs a ProofStatement with the given line number, new variable,
	 * statement formula, rule, and line references.
	 * 
	 * @param lineno
	 *            The unique number associated with this ProofStatement.
	 * @param variable
	 *            The new variable introduced with this ProofStatement, if any.
	 * @param formula
	 *            The formula of the statement.
	 * @param rule
	 *            The rule used on this statement to generate the resulting
	 *            formula. This is used for display purposes.
	 * @param lineref
	 *            The reference to the lines that the rule was used on in this
	 *            statement.
	 */
	public ProofStatement(int lineno, ProofVariable variable,
			ProofFormula formula, ProofRule rule, ProofLineReference lineref)
	{
		this.lineno = lineno;
		// When variable is null the field keeps its initializer value, which is also null, so the
		// result is the same either way.
		if (variable != null)
		{
			this.variable = variable;
		}
		this.formula = formula;
		this.rule = rule;
		this.lineref = lineref;
	}

	/**
	 * The unique number associated with this ProofStatement.
	 * 
	 * @return The line number for this statement.
	 */
	public int getLineNo()
	{
		return lineno;
	}

	/**
	 * The new variable associated with this ProofStatement.
	 * 
	 * @return The variable for this statement. It will be null if no new
	 *         variable was introduced with this ProofStatement.
	 */
	public ProofVariable getVariable()
	{
		return variable;
	}

	/**
	 * The formula associated with this ProofStatement.
	 * 
	 * @return The statement's formula.
	 */
	public ProofFormula getFormula()
	{
		return formula;
	}

	/**
	 * The rule associated with this ProofStatement.
	 * 
	 * @return The statement's rule.
	 */
	public ProofRule getRule()
	{
		return rule;
	}

	/**
	 * The references to the lines that the rule was used on with this
	 * statement.
	 * 
	 * @return The statement's line reference.
	 */
	public ProofLineReference getLineref()
	{
		return lineref;
	}

	/**
	 * Human-readable formatting of this ProofStatement. The format is: "[line
	 * number]. [formula]". For example, if the line number is 1 and the formula
	 * is p->q, the formatted string would look like "1. p->q".
	 * 
	 * @return A human-readable string for display of this ProofStatement.
	 */
	public String toString()
	{
		// A null formula prints as "null", so a bare assumption on line 3 shows as "3. null".
		StringBuffer output = new StringBuffer("" + lineno).append(". ").append(
				formula);
		return output.toString();
	}
}
