package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * This rule takes as parameters two proof statements.
 */

public final class RuleAndElim2 extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(AND_ELIM2);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return AND_ELIM2;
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

		// params[0] is the conjunction being split, already known to be a ProofStatement.
		ProofStatement premise = ((ProofStatement) params[0]);
		// params[1] must equal the right conjunct.
		ProofStatement conclusion = ((ProofStatement) params[1]);

		// Until here we have checked only if types are correct.

		Symbol s0 = premise.getFormula().getParseTree().getRootNode();

		// 4 is the type of the '^' connective
		if (s0.getType() != LangSymbols.S_CONJ)
			throw new RuleException("Formula " + premise
					+ " must have '^' as its main connective");

		// Only the right operand is compared; a match on the left side is rejected here.
		ParseTree p1RightSTree = premise.getFormula().getParseTree()
				.getRightSubtree();

		// let's see if right side of ^ and the conclusion are the same
		if (!p1RightSTree.equals(conclusion.getFormula().getParseTree()))
			throw new RuleException("Formula " + conclusion
					+ " must match right " + "side of the main connective '^'"
					+ " in formula " + premise);

		/*
		 * Until here, there is no need to check if boxes are open we don't add
		 * boxes to the Justification: open box / not open box
		 */
	}
}
