package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.ProofStatement;

/**
 * This rule takes as parameters two proof statements and checks if the proofs
 * each one contains are equal, in formulas or literals.
 */
public final class RuleCOPY extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(COPY);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return COPY;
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

		// params[0] is the earlier line being copied and params[1] the new line.
		ProofStatement premise = ((ProofStatement) params[0]);
		ProofStatement conclusion = ((ProofStatement) params[1]);

		// Equality is structural on the parse trees, through ParseTree.equals, not on the
		// statements themselves.
		if (!(premise.getFormula().getParseTree().equals(conclusion.getFormula()
				.getParseTree())))

			throw new RuleException("Formula " + premise
					+ " must be the same as " + "formula " + conclusion);

		/*
		 * Until here, there is no need to check if boxes are open we don't add
		 * boxes to the Justification: open box / not open box
		 */
	}

}
