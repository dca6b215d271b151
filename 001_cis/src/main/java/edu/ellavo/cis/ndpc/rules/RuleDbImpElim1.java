package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * This rule takes as parameters three proof statements and checks if the
 * formula of the third proof statement can be deduced from other two given, P
 * <-> Q and P
 */
public final class RuleDbImpElim1 extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(DIMP_ELIM1);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return DIMP_ELIM1;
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
		if (params == null || params.length != 3 || params[0] == null
				|| params[1] == null || params[2] == null) {
			// throw generic exception
			throw new RuleException("Rule requires two formulas");

		} else if (!(params[0] instanceof ProofStatement)
				|| !(params[1] instanceof ProofStatement)
				|| !(params[2] instanceof ProofStatement)) {
			// throw generic exception
			throw new RuleException("Rule requires two formulas");
		}

		// The expected order is P <-> Q, then P, then the conclusion Q.
		ProofStatement premise1 = ((ProofStatement) params[0]);
		// Must equal the left side P of the biconditional.
		ProofStatement premise2 = ((ProofStatement) params[1]);
		// Must equal the right side Q of the biconditional.
		ProofStatement conclusion = ((ProofStatement) params[2]);

		// Until here we have checked only if types are correct.

		Symbol s0 = premise1.getFormula().getParseTree().getRootNode();

		// 2 is the type of the '<->' connective
		if (s0.getType() != LangSymbols.S_DIMPL)

			throw new RuleException("Formula " + premise1 + " must have '<->'"
					+ " as its main connective");

		// Read only after the root has been confirmed as '<->', so both sides exist.
		ParseTree p1LeftSTree = premise1.getFormula().getParseTree()
				.getLeftSubtree();

		// Compared against the conclusion after premise2 has matched the left side.
		ParseTree p1RightSTree = premise1.getFormula().getParseTree()
				.getRightSubtree();

		// let's see if the left side of premise1 and premise2 are the same
		if (!(p1LeftSTree.equals(premise2.getFormula().getParseTree())))
			throw new RuleException("The formula " + premise2
					+ " must be the same " + "as the formula on the left side"
					+ " of the main connective '<->' in formula " + premise1);

		// let's see if the right side of premise1 and the conclusion are the same
		else if (!(p1RightSTree.equals(conclusion.getFormula().getParseTree())))
			throw new RuleException("The formula " + conclusion
					+ " must be the same " + "as the formula on the right side"
					+ " of the main connective '<->' in formula " + premise1);
		/*
		 * Until here, there is no need to check if boxes are open we don't add
		 * boxes to the Justification: open box / not open box
		 */
	}

}
