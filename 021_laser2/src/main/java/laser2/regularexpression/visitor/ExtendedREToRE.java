/*
 * Rewrites the tree bottom-up. Each case method first rewrites its children through visit, then
 * builds a fresh node from those results and stores it with setResult, so convert only has to
 * start the walk at the root and read the last result. Nodes with wildcards or sets are resolved
 * against the alphabet given at construction, through matching, allLabels and choiceOf. Any
 * REException thrown while building a node is rethrown as a REVisitorException.
 */
package laser2.regularexpression.visitor;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.regularexpression.AbstractREVisitor;
import laser2.regularexpression.ChoiceNode;
import laser2.regularexpression.ClassSetNode;
import laser2.regularexpression.ConcatenationNode;
import laser2.regularexpression.DotNode;
import laser2.regularexpression.EmptyNode;
import laser2.regularexpression.Exponent;
import laser2.regularexpression.ExponentNode;
import laser2.regularexpression.KleenePlusNode;
import laser2.regularexpression.KleeneStarNode;
import laser2.regularexpression.LabelNode;
import laser2.regularexpression.NotClassSetNode;
import laser2.regularexpression.OptionNode;
import laser2.regularexpression.REException;
import laser2.regularexpression.REVisitorException;
import laser2.regularexpression.TreeNode;

/** Rewrites an extended regular expression into one made only of choice,
 *  concatenation, Kleene star, resolved labels of the alphabet, epsilon
 *  (a LabelNode without label) and the empty expression.  A dot, a class
 *  set, a complemented class set and a label with wildcards become the
 *  choice of the alphabet's labels they stand for; <code>x+</code> becomes
 *  <code>x; x*</code>, <code>x?</code> becomes <code>x | epsilon</code> and
 *  <code>x^{n-m}</code> n copies of x followed by m-n optional copies
 *  (a Kleene star if there is no upper bound).
 */
public class ExtendedREToRE extends AbstractREVisitor {
	private Alphabet alphabet_;

	public ExtendedREToRE(Alphabet alphabet) {
		alphabet_ = alphabet;
	}

	/** Returns the rewritten tree; the given tree is left unchanged. */
	public TreeNode convert(TreeNode tree) throws REVisitorException {
		tree.apply(this, null);
		return (TreeNode)getResult();
	}

	/**
	 * Reads getResult right after apply, before any other node can overwrite the single result
	 * slot. In caseChoiceNode, for example, the left child's result is already held as an argument
	 * before the right child is visited.
	 */
	private TreeNode visit(TreeNode node) throws REVisitorException {
		node.apply(this, null);
		return (TreeNode)getResult();
	}

	/** The choice of the given labels; the empty expression if there are none. */
	private TreeNode choiceOf(Set labels) throws REVisitorException {
		// The labels are joined left-deep in the set's iteration order: {a, b, c} gives ((a | b) |
		// c).
		TreeNode choice = null;
		try {
			for (Iterator it = labels.iterator(); it.hasNext();) {
				TreeNode leaf = new LabelNode((Label)it.next());
				choice = choice == null ? leaf : new ChoiceNode(choice, leaf);
			}
		}
		catch (REException e) {
			throw new REVisitorException(e);
		}
		// An empty set yields the empty language rather than an error.
		return choice == null ? new EmptyNode() : choice;
	}

	/** The alphabet's labels matched by the given labels. */
	private Set matching(Set labels) {
		// Collecting into a set keeps an alphabet label only once, even when several of the given
		// labels match it.
		Set matched = new HashSet();
		for (Iterator it = labels.iterator(); it.hasNext();) {
			for (Enumeration m = alphabet_.getMatchingLabels((Label)it.next()); m.hasMoreElements();)
				matched.add(m.nextElement());
		}
		return matched;
	}

	private Set allLabels() {
		Set all = new HashSet();
		for (Enumeration labels = alphabet_.getLabels(); labels.hasMoreElements();)
			all.add(labels.nextElement());
		return all;
	}

	public void caseChoiceNode(ChoiceNode node, Object input) throws REVisitorException {
		try {
			setResult(new ChoiceNode(visit(node.getLeftChild()), visit(node.getRightChild())));
		}
		catch (REException e) {
			throw new REVisitorException(e);
		}
	}

	public void caseConcatenationNode(ConcatenationNode node, Object input) throws REVisitorException {
		try {
			setResult(new ConcatenationNode(visit(node.getLeftChild()), visit(node.getRightChild())));
		}
		catch (REException e) {
			throw new REVisitorException(e);
		}
	}

	public void caseDotNode(DotNode node, Object input) throws REVisitorException {
		setResult(choiceOf(allLabels()));
	}

	public void caseEmptyNode(EmptyNode node, Object input) {
		setResult(new EmptyNode());
	}

	/**
	 * Worked examples, with x the rewritten child. x^{2-4} has low 2 and high 4, giving x; x; (x |
	 * eps); (x | eps). x^{2-} has a negative high, giving x; x; x*, and the last loop then runs no
	 * times. x^0 builds nothing and becomes epsilon. Every occurrence is a separate copyTree of
	 * the child.
	 */
	public void caseExponentNode(ExponentNode node, Object input) throws REVisitorException {
		TreeNode child = visit(node.getChild());
		Exponent exponent = node.getExponent();
		try {
			TreeNode repeated = null;
			for (int i = 0; i < exponent.getLow(); i++)
				repeated = repeated == null ? child.copyTree() : new ConcatenationNode(repeated, child.copyTree());
			if (exponent.getHigh() < 0) {
				TreeNode star = new KleeneStarNode(child.copyTree());
				repeated = repeated == null ? star : new ConcatenationNode(repeated, star);
			}
			for (int i = exponent.getLow(); i < exponent.getHigh(); i++) {
				TreeNode option = new ChoiceNode(child.copyTree(), new LabelNode(null));
				repeated = repeated == null ? option : new ConcatenationNode(repeated, option);
			}
			setResult(repeated == null ? new LabelNode(null) : repeated);
		}
		catch (REException e) {
			throw new REVisitorException(e);
		}
	}

	public void caseKleenePlusNode(KleenePlusNode node, Object input) throws REVisitorException {
		TreeNode child = visit(node.getChild());
		try {
			// The child object stands first, and a copy of it goes under the star, so the two
			// branches are distinct objects.
			setResult(new ConcatenationNode(child, new KleeneStarNode(child.copyTree())));
		}
		catch (REException e) {
			throw new REVisitorException(e);
		}
	}

	public void caseKleeneStarNode(KleeneStarNode node, Object input) throws REVisitorException {
		try {
			setResult(new KleeneStarNode(visit(node.getChild())));
		}
		catch (REException e) {
			throw new REVisitorException(e);
		}
	}

	public void caseOptionNode(OptionNode node, Object input) throws REVisitorException {
		try {
			setResult(new ChoiceNode(visit(node.getChild()), new LabelNode(null)));
		}
		catch (REException e) {
			throw new REVisitorException(e);
		}
	}

	public void caseLabelNode(LabelNode node, Object input) throws REVisitorException {
		// A resolved label is replaced by the alphabet's own equal label. Epsilon gets a new node
		// without a label.
		if (node.isEpsilon() || node.getLabel().isResolved()) {
			setResult(node.isEpsilon() ? new LabelNode(null) : new LabelNode(alphabet_.getEqualLabel(node.getLabel())));
		}
		else {
			// A label with wildcards becomes the choice of every alphabet label it matches. It
			// becomes the empty expression if it matches none.
			Set single = new HashSet();
			single.add(node.getLabel());
			setResult(choiceOf(matching(single)));
		}
	}

	public void caseClassSetNode(ClassSetNode node, Object input) throws REVisitorException {
		setResult(choiceOf(matching(node.getLabels())));
	}

	public void caseNotClassSetNode(NotClassSetNode node, Object input) throws REVisitorException {
		// The complement is taken over the whole alphabet. If the listed labels match every event,
		// the set is empty and the result is the empty expression.
		Set rest = allLabels();
		rest.removeAll(matching(node.getChild().getLabels()));
		setResult(choiceOf(rest));
	}
}
