package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * This rule takes as parameters two proof statements.
 */
public final class RuleBottomElim extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(BOTTOM_ELIM);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return BOTTOM_ELIM;
	}

	/**
	 * Checks if the rule was used correctly
	 * 
	 * @throws RuleException
	 */
	public void check(RuleParameter[] params) throws RuleException {

		/*
		 * If any of the parameters is null, then it throws a RuleException.
		 * Otherwise, let's check if they are of the right types.
		 */
		if (params == null || params.length != 2 || params[0] == null
				|| params[1] == null) {
			// throw generic exception
			throw new RuleException("Rule requires a formula");

		} else if (!(params[0] instanceof ProofStatement)
				|| !(params[1] instanceof ProofStatement)) {
			// throw generic exception
			throw new RuleException("Rule requires a formula");
		}

		// Only params[0] is inspected; params[1] must be a ProofStatement but its formula is not
		// constrained, so any conclusion follows from a bottom.
		ProofStatement premise = ((ProofStatement) params[0]);

		// Until here we have checked only if types are correct.

		Symbol s0 = premise.getFormula().getParseTree().getRootNode();

		// 9 is the type of the '_|_' symbol
		if (s0.getType() != LangSymbols.S_BOTTOM)
			throw new RuleException("Formula " + premise
					+ " must have '_|_' as its main connective");

		/*
		 * Until here, there is no need to check if boxes are open we don't add
		 * boxes to the Justification: open box / not open box
		 */
	}

}
