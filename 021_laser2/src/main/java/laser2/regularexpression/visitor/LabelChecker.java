/*
 * Walks a regular expression tree as a visitor and throws at the first label that does not fit the
 * alphabet given to the constructor. Choice, concatenation and the unary nodes only pass the visit
 * on to their children. Label nodes and class sets send each label through one shared test. Dot
 * and empty nodes pass without a test. The alphabet is the only state, and the visitor input stays
 * null throughout.
 */
package laser2.regularexpression.visitor;

import java.util.Iterator;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.regularexpression.AbstractREVisitor;
import laser2.regularexpression.ChoiceNode;
import laser2.regularexpression.ClassSetNode;
import laser2.regularexpression.ConcatenationNode;
import laser2.regularexpression.DotNode;
import laser2.regularexpression.EmptyNode;
import laser2.regularexpression.ExponentNode;
import laser2.regularexpression.KleenePlusNode;
import laser2.regularexpression.KleeneStarNode;
import laser2.regularexpression.LabelNode;
import laser2.regularexpression.NotClassSetNode;
import laser2.regularexpression.OptionNode;
import laser2.regularexpression.REVisitorException;
import laser2.regularexpression.TreeNode;

/** Checks that every label of a regular expression matches a label of an
 *  alphabet: a resolved label must be in it, a label with wildcards must
 *  match at least one of its labels.
 */
public class LabelChecker extends AbstractREVisitor {
	private Alphabet alphabet_;

	public LabelChecker(Alphabet alphabet) {
		alphabet_ = alphabet;
	}

	/** Checks a tree.
	 *  @throws LabelCheckerException a label matches nothing.
	 *  @throws REVisitorException the tree holds an unknown node.
	 */
	public void check(TreeNode tree) throws REVisitorException {
		// The walk visits left children before right ones; an exception ends it at once, so only
		// the first failing label is reported.
		tree.apply(this, null);
	}

	private void checkLabel(Label label) throws LabelCheckerException {
		// The kind of test depends on isResolved: a resolved label fails when getEqualLabel
		// returns null, and any other label fails when the enumeration of matching labels is
		// empty.
		if (label.isResolved() ? alphabet_.getEqualLabel(label) == null
				: !alphabet_.getMatchingLabels(label).hasMoreElements())
			throw new LabelCheckerException("Label " + label + " matches no label of the alphabet " + alphabet_);
	}

	public void caseChoiceNode(ChoiceNode node, Object input) throws REVisitorException {
		node.getLeftChild().apply(this, input);
		node.getRightChild().apply(this, input);
	}

	public void caseConcatenationNode(ConcatenationNode node, Object input) throws REVisitorException {
		node.getLeftChild().apply(this, input);
		node.getRightChild().apply(this, input);
	}

	public void caseDotNode(DotNode node, Object input) {
	}

	public void caseEmptyNode(EmptyNode node, Object input) {
	}

	public void caseExponentNode(ExponentNode node, Object input) throws REVisitorException {
		node.getChild().apply(this, input);
	}

	public void caseKleenePlusNode(KleenePlusNode node, Object input) throws REVisitorException {
		node.getChild().apply(this, input);
	}

	public void caseKleeneStarNode(KleeneStarNode node, Object input) throws REVisitorException {
		node.getChild().apply(this, input);
	}

	public void caseOptionNode(OptionNode node, Object input) throws REVisitorException {
		node.getChild().apply(this, input);
	}

	public void caseLabelNode(LabelNode node, Object input) throws REVisitorException {
		// Epsilon nodes are skipped, so they never make the check fail.
		if (!node.isEpsilon())
			checkLabel(node.getLabel());
	}

	public void caseClassSetNode(ClassSetNode node, Object input) throws REVisitorException {
		// Labels are checked in iteration order, and the first failure stops the loop; an empty
		// class set passes.
		for (Iterator labels = node.getLabels().iterator(); labels.hasNext();)
			checkLabel((Label)labels.next());
	}

	public void caseNotClassSetNode(NotClassSetNode node, Object input) throws REVisitorException {
		// A negated class set still checks the labels of its child, so every negated label must
		// fit the alphabet too.
		node.getChild().apply(this, input);
	}
}
