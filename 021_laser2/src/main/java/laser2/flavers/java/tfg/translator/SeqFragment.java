package laser2.flavers.java.tfg.translator;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaEdgeKinds;
import laser2.flavers.java.tfg.JavaNodeKinds;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.graph.PredecessorNodeEnumeration;
import laser2.util.SourceInfo;

/**
 * A chain of local TFG nodes from beginNode to endNode. It is empty exactly when beginNode is
 * null.
 */
public class SeqFragment {
	private LocalNode beginNode = null;
	private LocalNode endNode   = null;

	public SeqFragment () {
	}

	public SeqFragment(LocalNode tfgNode) {
		this();

		addTfgNode(tfgNode);
	}

	/**
	 * No edges are created here; the caller must pass nodes already linked from begin to end.
	 */
	public SeqFragment(LocalNode beginNode, LocalNode endNode) {
		this();

		this.beginNode = beginNode;
		this.endNode   = endNode;
	}

	public SeqFragment(SeqFragment seqFragment) {
		this();

		addSeqFragment(seqFragment);
	}

	public boolean isEmpty() {
		if(beginNode == null) {
			return true;
		}
		else {
			return false;
		}
	}

	public LocalNode getBeginNode() {
		return beginNode;
	}

	public LocalNode getEndNode() {
		return endNode;
	}

	public void createLocalEdge(LocalNode srcNode, LocalNode destNode) {
		FlaversTrans.trace("Creating local edge from " + srcNode + " to " + destNode);
		try {
			srcNode.createEdge(JavaEdgeKinds.LOCAL, destNode);
		}
		catch(AbstractTfgException ate) {
			// Only the message of the checked graph exception survives in the unchecked one.
			throw new RuntimeException(ate.getMessage());
		}
	}

	/**
	 * A null node is ignored and leaves the fragment unchanged.
	 */
	public void addTfgNode(LocalNode tfgNode) {
		if(isEmpty() && tfgNode != null) {
			/* add node to an empty seqenece */

			beginNode = tfgNode;
			endNode   = tfgNode;
		}
		else if(!isEmpty() && tfgNode != null) {
			/* add node edge from current end to new node */

			createLocalEdge(endNode, tfgNode);

			/* update end node to be new node */
			endNode = tfgNode;
		}
	}

	/**
	 * Adds a <code>SeqFragment</code> to the current sequence represented
	 * by this object.  If the sequence represented by this object is
	 * empty, it takes over the begin and end nodes of <code>seqFrag</code>.
	 * Otherwise, an edge is added from the current end node to the begin
	 * node of <code>seqFrag</code>.  The nodes of <code>seqFrag</code> are
	 * shared, not copied.
	 */
	public void addSeqFragment(SeqFragment seqFrag) {
		// An empty seqFrag is ignored in either case.
		if(isEmpty() && !seqFrag.isEmpty()) {
			/* add seqFrag to an empty sequence */

			beginNode = seqFrag.getBeginNode();
			endNode   = seqFrag.getEndNode();
		}
		else if(!isEmpty() && !seqFrag.isEmpty()) {
			/* add edge from end of current sequence to
			   begin node of seqFrag */

			createLocalEdge(endNode, seqFrag.getBeginNode());

			/* update end node to be end node of seqFrag */
			endNode = seqFrag.getEndNode();
		}
	}

	/**
	 * Copies a local node without any of the predecessor or successor edges
	 * of the local node.
	 */
	public LocalNode copyLocalNode(LocalNode oldNode) {
		JavaTfg tfg = (JavaTfg) oldNode.getGraph();
		JavaThread tfgThread = (JavaThread) oldNode.getTask();
		AtomicBlock atomicBlk = oldNode.getAtomicBlock();
		Label label = oldNode.getLabel();
		boolean isVisible = oldNode.getVisible();
		SourceInfo srcInfo = oldNode.getSourceInfo();
		LocalNode newNode = null;

		FlaversTrans.trace("Copying local node in thread " + tfgThread.getName() +
		                   " in atomic block " + (atomicBlk == null ? null : atomicBlk.getName()) +
		                   " with label " + label);
		// Thread start and exit nodes cannot be copied; asking to copy one throws.
		if(!oldNode.isThreadStart() && !oldNode.isThreadExit()) {
			try {
				newNode = (LocalNode) tfg.createNode(JavaNodeKinds.LOCAL);
				newNode.setTask(tfgThread);
				newNode.setAtomicBlock(atomicBlk);
				newNode.setLabel(label);
				newNode.setVisible(isVisible);
				// Source info is set only when the original has some.
				if(srcInfo != null) {
					newNode.setSourceInfo(srcInfo);
				}
			}
			catch(AbstractTfgException ate) {
				throw new laser2.util.InternalError(this, ate);
			}
		}
		else {
			throw new RuntimeException("LocalNode, " + oldNode +
			                           ", cannot be its thread start or exit.");
		}

		FlaversTrans.trace("Copied local node: " + newNode);

		return newNode;
	}

	/**
	 * Copies a local node without any of the predecessor or successor edges
	 * of the local node, records the old node's copy in the map and adds the
	 * old node to the worklist.
	 */
	protected LocalNode copyLocalNode(LocalNode oldNode,
                                          Map oldToNewMap,
	                                  BFSWorklist worklist) {
		LocalNode newNode = copyLocalNode(oldNode);

		oldToNewMap.put(oldNode, newNode);
		worklist.addNode(oldNode);

		return newNode;
	}

	/**
	 * Copies the nodes and edges of this fragment into fresh nodes of the same graph by walking
	 * control-flow predecessors backwards from the end node. A predecessor that is not the begin
	 * node is copied and walked further, so every node reached this way belongs to the copy. The
	 * result is empty for an empty fragment.
	 */
	public SeqFragment copy() {
		SeqFragment toReturn = null;

		if(!isEmpty()) {
			/* get begin and end nodes used to copy the sequence */
			LocalNode oldBeginNode = getBeginNode();
			LocalNode oldEndNode   = getEndNode();

			/* create mapping from old nodes to new nodes, and worklist for traversing them */
			Map oldToNewMap            = new HashMap();
			BFSWorklist worklist       = new BFSWorklist();

			/* copy all nodes backwards from the end of the sequence */
			FlaversTrans.trace("copy: " + oldEndNode);
			// Seeding with the end node puts its copy in the map before any edge into it is made.
			copyLocalNode(oldEndNode, oldToNewMap, worklist);

			/* copy each of the predecessors of the old node */
			while(!worklist.isEmpty()) {
				LocalNode oldNode = worklist.removeNode();
				LocalNode newNode = (LocalNode) oldToNewMap.get(oldNode);
				FlaversTrans.trace("OldNode: " + oldNode);
				FlaversTrans.trace("NewNode: " + newNode);

				// The walk stops at the begin node. Its predecessors are linked after the loop,
				// and only those already copied.
				if(oldNode != oldBeginNode) {
					Enumeration oldPrevNodeEnum = new PredecessorNodeEnumeration(oldNode.getCFPredecessorEdges());

					while(oldPrevNodeEnum.hasMoreElements()) {
						LocalNode oldPrevNode = (LocalNode) oldPrevNodeEnum.nextElement();
						LocalNode newPrevNode = (LocalNode) oldToNewMap.get(oldPrevNode);

						/* has oldPrevNode not been copied yet? */
						if(newPrevNode == null) {
							/* return new copy of oldPrevNode and put the mapping between the
							   two in the oldToNewMap and the worklist */
							newPrevNode = copyLocalNode(oldPrevNode, oldToNewMap, worklist);
						}

						createLocalEdge(newPrevNode, newNode);
					}
				}
			}

			// These stay null if the walk never reached the original begin node.
			LocalNode newBeginNode = (LocalNode) oldToNewMap.get(oldBeginNode);
			LocalNode newEndNode   = (LocalNode) oldToNewMap.get(oldEndNode);

			/* connect copied predecessors of the original begin node to the new begin node */
			Enumeration oldPrevNodeEnum = new PredecessorNodeEnumeration(oldBeginNode.getCFPredecessorEdges());

			while(oldPrevNodeEnum.hasMoreElements()) {
				LocalNode oldPrevNode = (LocalNode) oldPrevNodeEnum.nextElement();
				LocalNode newPrevNode = (LocalNode) oldToNewMap.get(oldPrevNode);

				/* create edge only if the old predecessor was copied */
				if(newPrevNode != null) {
					createLocalEdge(newPrevNode, newBeginNode);
				}
			}

			toReturn = new SeqFragment(newBeginNode, newEndNode);
		}
		else {
			toReturn = new SeqFragment();
		}

		return toReturn;
	}

	protected void deleteLocalNode(LocalNode localNode) {
		JavaTfg tfg = (JavaTfg) localNode.getGraph();

		FlaversTrans.trace("Removing local node: " + localNode);
		tfg.removeNode(localNode);
	}

	public String toString() {
		return "Sequence begins at Tfg node " + getBeginNode() +
		                  " and ends at Tfg node " + getEndNode();
	}
}
