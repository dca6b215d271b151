package laser2.regularexpression.visitor;

import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.FsaStateInterface;
import laser2.regularexpression.AbstractREVisitor;
import laser2.regularexpression.ChoiceNode;
import laser2.regularexpression.ConcatenationNode;
import laser2.regularexpression.EmptyNode;
import laser2.regularexpression.KleeneStarNode;
import laser2.regularexpression.LabelNode;
import laser2.regularexpression.REVisitorException;
import laser2.regularexpression.TreeNode;

/** Builds an NFA with epsilon transitions from a regular expression made of
 *  choice, concatenation, Kleene star, labels, epsilon and the empty
 *  expression (see ExtendedREToRE), by Thompson's construction.  Each
 *  node is visited with a pair of states {from, to} and joins them.
 */
public class REtoNFA extends AbstractREVisitor {
	private FsaInterface fsa_;

	/** Builds the NFA of the tree into an empty FSA, whose alphabet holds
	 *  the labels of the tree: a start state and one accepting state. */
	public void convertREtoNFA(FsaInterface fsa, TreeNode tree) throws REVisitorException, FsaError {
		fsa_ = fsa;
		FsaStateInterface start = fsa.createFsaState();
		FsaStateInterface accept = fsa.createFsaState();
		fsa.setStartState(start);
		accept.setIsAccept(true);
		tree.apply(this, new FsaStateInterface[] { start, accept });
	}

	private FsaStateInterface newState() throws REVisitorException {
		try {
			return fsa_.createFsaState();
		}
		catch (FsaError e) {
			throw new REVisitorException(e);
		}
	}

	private void connect(FsaStateInterface from, FsaStateInterface to, LabelNode node) throws REVisitorException {
		try {
			from.createFsaTransition(node == null || node.isEpsilon() ? fsa_.getEpsilon() : node.getLabel(), to);
		}
		catch (FsaError e) {
			throw new REVisitorException(e);
		}
	}

	public void caseChoiceNode(ChoiceNode node, Object input) throws REVisitorException {
		node.getLeftChild().apply(this, input);
		node.getRightChild().apply(this, input);
	}

	public void caseConcatenationNode(ConcatenationNode node, Object input) throws REVisitorException {
		FsaStateInterface[] ends = (FsaStateInterface[])input;
		FsaStateInterface middle = newState();
		node.getLeftChild().apply(this, new FsaStateInterface[] { ends[0], middle });
		node.getRightChild().apply(this, new FsaStateInterface[] { middle, ends[1] });
	}

	public void caseEmptyNode(EmptyNode node, Object input) {
	}

	public void caseKleeneStarNode(KleeneStarNode node, Object input) throws REVisitorException {
		FsaStateInterface[] ends = (FsaStateInterface[])input;
		FsaStateInterface loop = newState();
		connect(ends[0], loop, null);
		connect(loop, ends[1], null);
		node.getChild().apply(this, new FsaStateInterface[] { loop, loop });
	}

	public void caseLabelNode(LabelNode node, Object input) throws REVisitorException {
		FsaStateInterface[] ends = (FsaStateInterface[])input;
		connect(ends[0], ends[1], node);
	}
}
