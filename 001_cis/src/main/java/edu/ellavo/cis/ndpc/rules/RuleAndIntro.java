package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * This rule takes as parameters three proof statements. It implements the
 * rule "Conjunction Introduction", checking that the first two formulas are the
 * left and right sides of the main connective '^' of the third formula.
 */
public final class RuleAndIntro extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(AND_INTRO);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return AND_INTRO;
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

		// Parameter order matters: params[0] must be the left conjunct, params[1] the right, and
		// params[2] the conjunction.
		ProofStatement premise1 = ((ProofStatement) params[0]);
		ProofStatement premise2 = ((ProofStatement) params[1]);
		ProofStatement conclusion = ((ProofStatement) params[2]);

		// Until here we have checked only if types are correct.

		Symbol s2 = conclusion.getFormula().getParseTree().getRootNode();

		// 4 is the type of the '^' connective
		if (s2.getType() != LangSymbols.S_CONJ)
			throw new RuleException("Formula " + conclusion
					+ " must have '^' as its main connective");

		/*
		 * Until here we have checked only if the main connective of the third
		 * formula is '^'
		 */

		ParseTree p2RightSTree = conclusion.getFormula().getParseTree()
				.getRightSubtree();

		// The subtrees are only read after the root has been confirmed as '^', so both sides
		// exist.
		ParseTree p2LeftSTree = conclusion.getFormula().getParseTree()
				.getLeftSubtree();

		// let's see if left side of ^ and the first premise are the same
		if (!p2LeftSTree.equals(premise1.getFormula().getParseTree())) {
			
			// A swapped order such as B, A for A ^ B fails here even though both conjuncts are
			// present.
			throw new RuleException("Left side of the main connective '^'" +
					" in formula " + conclusion + " must match formula " + premise1);
		}

		// let's see if right side of ^ and the second premise are the same
		if (!p2RightSTree.equals(premise2.getFormula().getParseTree())) {
			
			// Reached only when the left side already matched.
			throw new RuleException("Right side of the main connective '^'" +
					" in formula " + conclusion + " must match formula " + premise2);
		}

		/*
		 * Until here, there is no need to check if boxes are open we don't add
		 * boxes to the Justification: open box / not open box
		 */
	}
}
