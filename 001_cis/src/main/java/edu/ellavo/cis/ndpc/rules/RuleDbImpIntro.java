package edu.ellavo.cis.ndpc.rules;

import edu.ellavo.cis.ndpc.BoxedStatements;
import edu.ellavo.cis.ndpc.LangSymbols;
import edu.ellavo.cis.ndpc.ParseTree;
import edu.ellavo.cis.ndpc.ProofStatement;
import edu.ellavo.cis.ndpc.Symbol;

/**
 * This rule takes as parameters two BoxedStatements and one proof statement. It
 * checks if the given proof statement contains the formula A <-> B, where A is
 * the first formula and B the last formula of the first BoxedStatements, and
 * the second BoxedStatements goes from B back to A.
 */
public final class RuleDbImpIntro extends Rule {

	/**
	 * String representing the rule's name
	 */
	private static String name = Rule.getDescription(DIMP_INTRO);

	/**
	 * Returns an integer identifying the rule's type
	 * 
	 * @return int
	 */
	public int getType() {
		// Fixed type code; Rule.getRule stores this instance under the same index.
		return DIMP_INTRO;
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
			throw new RuleException(
					"Rule requires two sets of boxed formulas");

		} else if (!(params[0] instanceof BoxedStatements)
				|| !(params[1] instanceof BoxedStatements)
				|| !(params[2] instanceof ProofStatement)) {
			// throw generic exception
			throw new RuleException(
					"Rule requires two sets of boxed formulas");
		}

		// box1 must go from A to B.
		BoxedStatements box1 = ((BoxedStatements) params[0]);
		// box2 must go from B back to A.
		BoxedStatements box2 = ((BoxedStatements) params[1]);
		// res must be A <-> B, with A on the left.
		ProofStatement res = ((ProofStatement) params[2]);

		// Until here we have checked only if types are correct.

		Symbol s2 = res.getFormula().getParseTree().getRootNode();

		// The box contents are read before the root of res has been checked.
		ProofStatement b1FirstForm = box1.getFirst();

		ProofStatement b1LastForm = box1.getLast();

		ProofStatement b2FirstForm = box2.getFirst();

		ProofStatement b2LastForm = box2.getLast();

		// Subtrees are fetched before the '<->' check, so a res whose root has no operands reaches
		// these calls unchecked.
		ParseTree p2LeftSTree = res.getFormula().getParseTree()
				.getLeftSubtree();

		ParseTree p2RightSTree = res.getFormula().getParseTree()
				.getRightSubtree();

		// The first formula of box1 is the A that must appear on the left of res.
		ParseTree b1FirstFTree = b1FirstForm.getFormula().getParseTree();

		ParseTree b1LastFTree = b1LastForm.getFormula().getParseTree();

		ParseTree b2FirstFTree = b2FirstForm.getFormula().getParseTree();

		// The last formula of box2 must come back to A, the first formula of box1.
		ParseTree b2LastFTree = b2LastForm.getFormula().getParseTree();

		// let's see if first formula in box2 and last formula in box1 are equal
		if (!(b2FirstFTree.equals(b1LastFTree)))
			throw new RuleException("The first formula in " + b2FirstForm
					+ " in the" + "box: " + box2.getRange() + " must be the same"
					+ " as the last formula " + b1LastForm + " in the box: "
					+ box1.getRange());

		// let's see if last formula in box2 and first formula in box1 are equal
		if (!(b2LastFTree.equals(b1FirstFTree)))
			throw new RuleException("The last formula in " + b2LastForm
					+ " in the" + "box: " + box2.getRange()
					+ " must be the same"
					+ " as the first formula " + b1FirstForm
					+ " in the box: " + box1.getRange());

		// let's see if main connective is '<->' (type 2)
		if (s2.getType() != LangSymbols.S_DIMPL)
			throw new RuleException("Formula " + res + " must have '<->'"
					+ " as its main connective");

		/*
		 * Until here we have checked the boxes and that the main connective of
		 * the resulting formula is '<->'
		 */

		// check if left side of res and first formula of first box are equals
		if (!(p2LeftSTree.equals(b1FirstFTree)))
			throw new RuleException("The formula on the left side of "
					+ "the main connective '<->' in formula " + res
					+ " must be the same as the "
					+ "first formula " + b1FirstForm + " in the box: "
					+ box1.getRange());

		// check if right side of res and the last formula of the first box
		// (equal to the first formula of the second box) are equals
		if (!(p2RightSTree.equals(b1LastFTree)))
			throw new RuleException("The formula on the right side of "
					+ "the main connective '<->' in formula " + res
					+ " must be the same as the "
					+ "first formula " + b2FirstForm + " in the box: "
					+ box2.getRange());

		/*
		 * Until here, there is no need to check if boxes are open we don't add
		 * boxes to the Justification: open box / not open box
		 */
	}
}
