package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * This rule takes as parameters two proof statements.
 */

public final class RuleAndElim1 extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(AND_ELIM1);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return AND_ELIM1;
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

		// params[0] is the conjunction being split; the casts are safe because both instanceof
		// tests passed above.
		ProofStatement premise = ((ProofStatement) params[0]);
		// params[1] is the formula claimed to be the left conjunct.
		ProofStatement conclusion = ((ProofStatement) params[1]);

		// Until here we have checked only if types are correct.

		Symbol s0 = premise.getFormula().getParseTree().getRootNode();

		// 4 is the type of the '^' connective
		if (s0.getType() != LangSymbols.S_CONJ)
			throw new RuleException("Formula " + premise
					+ " must have '^' as its main connective");

		// Only the left operand is compared; a right conjunct that matches the conclusion is
		// rejected.
		ParseTree p1LeftSTree = premise.getFormula().getParseTree()
				.getLeftSubtree();

		// let's see if left side of ^ and the conclusion are the same
		if (!p1LeftSTree.equals(conclusion.getFormula().getParseTree()))
			throw new RuleException("Formula " + conclusion
					+ " must match left " + "side of the main connective '^'"
					+ " in formula " + premise);

		/*
		 * Until here, there is no need to check if boxes are open we don't add
		 * boxes to the Justification: open box / not open box
		 */
	}
}
