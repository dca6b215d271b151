package laser2.flavers.java.tfg.refine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.alphabet.Label;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaEdgeKinds;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.graph.GraphException;
import laser2.graph.RefinementNodeHistory;

/**
 * This class contains a way to distinguish nodes by incoming and outgoing edges
 * and labels, and to merge them in the case that they are all from the same
 * atomic block.
 */
public class VariableRefinement {
	
	/**
	 * Orders local nodes by ID only, so two nodes with the same ID count as one in any set or map
	 * built on it. Every sorted set of neighbours and the worklist's open and closed lists rely on
	 * this ordering.
	 */
	static final Comparator localNodeCmp_ = new Comparator() {
		public int compare(Object obj1, Object obj2) {
			LocalNode localNode1 = (LocalNode) obj1;
			LocalNode localNode2 = (LocalNode) obj2;
			
			if (localNode1.getID() < localNode2.getID()) {
				return -1;
			}
			
			if (localNode1.getID() == localNode2.getID()) {
				return 0;
			}
			
			// localNode2.getID() < localNode1.getID()
			return 1;
		}	
	};
	
	public static final boolean trace = false;
	
	/**
	 * Returns a sorted set of the predecessor nodes of the
	 * given node.
	 * 
	 * @param aLocalNode   A <code>LocalNode</code>.
	 * @return             A <code>SortedSet</code>, possibly empty, of predecessor <code>LocalNode</code>s.
	 */
	final static SortedSet getLocalPredecessorNodes(LocalNode aLocalNode) {
		SortedSet predNodes = new TreeSet(localNodeCmp_);

		// A thread start node gets no predecessors, even if the graph holds edges into it, so it
		// never takes part in predecessor merging.
		if (!aLocalNode.isThreadStart()) {
			try {
				// Only edges within this node's own task are followed; neighbours in other tasks
				// are ignored.
				Enumeration predNodeEnum = aLocalNode.getTaskPredecessorNodes(aLocalNode.getTask().getID());
				
				while (predNodeEnum.hasMoreElements()) {
					LocalNode currentPredNode = (LocalNode) predNodeEnum.nextElement();
					predNodes.add(currentPredNode);
				}

			} catch (AbstractTfgException ate) {
				// The checked exception is wrapped so these helpers can be called from
				// constructors and comparators that declare no exceptions.
				throw new RuntimeException(ate); 
			}
		}

		return predNodes;
	}
	
	/**
	 * Returns a sorted set of the successor nodes of the
	 * given node.
	 * 
	 * @param aLocalNode   A <code>LocalNode</code>.
	 * @return             A <code>SortedSet</code>, possibly empty, of successor <code>LocalNode</code>s.
	 */
	final static SortedSet getLocalSuccessorNodes(LocalNode aLocalNode) {
		SortedSet succNodes = new TreeSet(localNodeCmp_);

		// A thread exit node gets no successors, so it never takes part in successor merging.
		if (!aLocalNode.isThreadExit()) {
			try {
				Enumeration succNodeEnum = aLocalNode.getTaskSuccessorNodes(aLocalNode.getTask().getID());
				
				while (succNodeEnum.hasMoreElements()) {
					LocalNode currentSuccNode = (LocalNode) succNodeEnum.nextElement();
					succNodes.add(currentSuccNode);
				}

			} catch (AbstractTfgException ate) {
				throw new RuntimeException(ate); 
			}
		}

		return succNodes;
	}
	
	/**
	 * Converts a <code>SortedSet</code> of <code>LocalNode<code>s into a
	 * <code>SortedSet</code> of <code>Integer<code>s.
	 * 
	 * @param localNodes   A <code>SortedSet</code> of <code>LocalNode<code>s.
	 * @return             A <code>SortedSet</code> of <code>Integer<code>s.
	 */				
	public final static SortedSet localNodesToNodeIDs(SortedSet localNodes) {
		// Natural Integer ordering, so the result can be compared element by element in
		// LabelKey.compareTo.
		SortedSet nodeIDs = new TreeSet();
		Iterator localNodesItr = localNodes.iterator();
		
		while (localNodesItr.hasNext()) {
			LocalNode currentLocalNode = (LocalNode) localNodesItr.next();
			nodeIDs.add(new Integer(currentLocalNode.getID()));
		}
		
		return nodeIDs;
	}
	
	/**
	 * Groups the predecessors of a node by (atomic block, label, successor IDs). Predecessors that
	 * land in the same group can be merged into the group's first node.
	 */
	protected Map predLabelKeyToPredNodesElement(LocalNode currentNode) {
		// from a predLabelKey, get the corresponding predNodesElement
		Map predLabelKeyToPredNodesElement = new TreeMap();
		
		trace("CurrentNode: " + currentNode);
				
		// Build predLabelKeyToPredNodesElement              
		Iterator predNodeItr = getLocalPredecessorNodes(currentNode).iterator();

		while (predNodeItr.hasNext()) {
			LocalNode currentPredNode = (LocalNode) predNodeItr.next();
			// The key is computed from the graph as it is now, so it must be built before any
			// merge changes the edges.
			PredLabelKey currentPredLabelKey = new PredLabelKey(currentPredNode);
			PredNodesElement currentPredNodesElement = (PredNodesElement)
				predLabelKeyToPredNodesElement.get(currentPredLabelKey);
			
			trace("CurrentPredNode: " + currentPredNode);
			trace("CurrentPredLabelKey: " + currentPredLabelKey);
			
			if (currentPredNodesElement == null) {
				currentPredNodesElement = new PredNodesElement(currentPredNode);
				predLabelKeyToPredNodesElement.put(currentPredLabelKey, currentPredNodesElement);

			} else {
				currentPredNodesElement.addLocalNode(currentPredNode);
			}
			
			trace("CurrentPredNodesElement: " + currentPredNodesElement);
			trace("");
		}
		
		return predLabelKeyToPredNodesElement;
	}
	
	/**
	 * Mirror of the predecessor grouping: successors are grouped by (atomic block, label,
	 * predecessor IDs).
	 */
	protected Map succLabelKeyToSuccNodesElement(LocalNode currentNode) {
		// from a succLabelKey, get the corresponding succNodesElement
		Map succLabelKeyToSuccNodesElement = new TreeMap();
		
		trace("CurrentNode: " + currentNode);      
		
		// Build succLabelKeyToSuccNodesElement           
		Iterator succNodeItr = getLocalSuccessorNodes(currentNode).iterator();

		while (succNodeItr.hasNext()) {
			LocalNode currentSuccNode = (LocalNode) succNodeItr.next();
			SuccLabelKey currentSuccLabelKey = new SuccLabelKey(currentSuccNode);
			SuccNodesElement currentSuccNodesElement = (SuccNodesElement)
				succLabelKeyToSuccNodesElement.get(currentSuccLabelKey);
			
			trace("CurrentSuccNode: " + currentSuccNode);
			trace("CurrentSuccLabelKey: " + currentSuccLabelKey);
			
			if (currentSuccNodesElement == null) {
				currentSuccNodesElement = new SuccNodesElement(currentSuccNode);
				succLabelKeyToSuccNodesElement.put(currentSuccLabelKey, currentSuccNodesElement);

			} else {
				currentSuccNodesElement.addLocalNode(currentSuccNode);
			}
			
			trace("CurrentSuccNodesElement: " + currentSuccNodesElement);
			trace("");
		}	
		
		return succLabelKeyToSuccNodesElement;
	}
	
	// merge when distinguished significant locations belong to the same
	// atomic block and are identical by (label, succs).
	protected void refine(JavaThread aThread)
			throws AbstractTfgException {
		LocalNode startNode = (LocalNode) aThread.getStartNode();
		
		trace("Thread: " + aThread.getName());
		trace("StartNode: " + startNode);   
		
		// A thread with no start node is left untouched.
		if (startNode != null) {
			VariableRefinementWorklist worklist = new VariableRefinementWorklist();
			worklist.add(startNode);
			
			while (!worklist.isEmpty()) {
				LocalNode currentNode = worklist.remove();
				
				/** A Map from PredLabelKeys to PredNodesElements. */
				Map predLabelKeyToPredNodesElement = null;

				/** A Map from SuccLabelKeys to SuccNodesElements. */
				Map succLabelKeyToSuccNodesElement = null;

				
				trace("CurrentNode: " + currentNode);				
				
				// Build predLabelKeyToPredNodesElement & Refine Preds
				predLabelKeyToPredNodesElement = predLabelKeyToPredNodesElement(currentNode);

				trace("PredMap: " + predLabelKeyToPredNodesElement);
		        
				Iterator predLabelKeyItr = predLabelKeyToPredNodesElement.keySet().iterator();
		
				while (predLabelKeyItr.hasNext()) {
					PredLabelKey currentPredLabelKey = (PredLabelKey) predLabelKeyItr.next();
					PredNodesElement currentPredNodesElement = (PredNodesElement)
						predLabelKeyToPredNodesElement.get(currentPredLabelKey);
					// May delete nodes and add new edges. The map was built up front, so its keys
					// still describe the graph as it was before this loop.
					currentPredNodesElement.refine(worklist);
				}

				// Build succLabelKeyToSuccNodesElement & Refine Succs
				succLabelKeyToSuccNodesElement = succLabelKeyToSuccNodesElement(currentNode);
				
				trace("SuccMap: " + succLabelKeyToSuccNodesElement);
		        
				Iterator succLabelKeyItr = succLabelKeyToSuccNodesElement.keySet().iterator();
		
				while (succLabelKeyItr.hasNext()) {
					SuccLabelKey currentSuccLabelKey = (SuccLabelKey) succLabelKeyItr.next();
					SuccNodesElement currentSuccNodesElement = (SuccNodesElement)
						succLabelKeyToSuccNodesElement.get(currentSuccLabelKey);
					
					currentSuccNodesElement.refine(worklist);
				}
				
		        trace("");
			}
		}
	}
	
	/**
	 * Works on a copy named with an "_var" suffix; the input graph is left unchanged.
	 */
	public JavaTfg refine(JavaTfg tfg)
		throws AbstractTfgException, GraphException {
		
		JavaTfg refinedTfg = null;
		
		trace("Tfg: " + tfg.getName());
		
		// With several tasks this refinement may only run before MIP edges are added.
		if ((tfg.numberOfTasks() > 1) && tfg.doneMIPEdges()) {
			throw new RuntimeException("In a Tfg with more than one task, MIP edges cannot have been added.");
		}
		refinedTfg = (JavaTfg) tfg.copy();
		refinedTfg.setName(tfg.getName() + "_var"); 
		
		// Create RefinementNodeHistory's if not already present. This code allows
		// for sequential optimizations to be made.
		RefinementNodeHistory history = RefinementNodeHistory.getHistory(refinedTfg.getInitialNode());
		
		if (history == null) {
			// Transfer the old node indices into RefinementNodeHistory's.
			Enumeration nodes = refinedTfg.getAllNodes();
			
			while (nodes.hasMoreElements()) {
				JavaTfgNode node = (JavaTfgNode) nodes.nextElement();
				// A fresh history per node, seeded with the node's ID from before refinement.
				history = new RefinementNodeHistory(tfg.numberOfNodes());
				history.addNodeHistory(node.getID());
				node.addAnnotation(history);
				history = null;
			}
		}
		
		Enumeration threadsEnum = refinedTfg.getTasks();
		
		while (threadsEnum.hasMoreElements()) {
			JavaThread currentThread = (JavaThread) threadsEnum.nextElement();
			refine(currentThread);
		}	
	
		// Reindexing runs only after all threads are refined, because merges leave gaps in node
		// IDs.
		refinedTfg.reindex();	
		
		return refinedTfg;
	}

	/** Just used during debugging. */
	public final static void trace(Object what) {
		if (trace) {
			System.out.println(what);
		}
	}
	
	/**
	 * Appends the unmodeled node's history to the modeled node's and replaces the modeled node's
	 * annotation. Both nodes must already carry a history, or the add call fails.
	 */
	public static void transferHistory(JavaTfgNode unmodeledNode, JavaTfgNode modeledNode)
		throws AbstractTfgException {
		// Transfer refinement history from the unmodeledLocalNode to the modeledLocalNode.

		RefinementNodeHistory modeledHistory = null;
		RefinementNodeHistory unmodeledHistory = null;

		try {	
			modeledHistory = RefinementNodeHistory.getHistory(modeledNode);
			unmodeledHistory = RefinementNodeHistory.getHistory(unmodeledNode);
			modeledHistory.addNodeHistory(unmodeledHistory);
			modeledNode.removeAnnotations(modeledHistory.getClass(), true);
			modeledNode.addAnnotation(modeledHistory);
			
		} catch (GraphException e) {
			throw new AbstractTfgException(e);
		}
	}

	/** A LabelKey consists of the atomic block and label of a node and the IDs
	 of its successor (if a PredLabelKey) or predecessor (if a SuccLabelKey)
	 nodes, excluding the node itself.
	*/
	abstract class LabelKey
		implements Comparable {
	
		private AtomicBlock atomicBlock_;
	
		private Label label_;
	
		private SortedSet nextLocalNodeIDs_;

		/** Constructor. */
		protected LabelKey(LocalNode aLocalNode) {
			atomicBlock_ = aLocalNode.getAtomicBlock();
			label_ = aLocalNode.getLabel();
			// The node itself is dropped from its neighbour set (see the subclasses). A self-loop
			// therefore does not stop a node from grouping with an otherwise identical node.
			nextLocalNodeIDs_ = localNodesToNodeIDs(createNextLocalNodes(aLocalNode));
		}
		
		/** Method that will be overridden. It returns all of the predecessor or successor local nodes. */
		protected abstract SortedSet createNextLocalNodes(LocalNode aLocalNode);

		AtomicBlock getAtomicBlock() {
			return atomicBlock_;
		}
		
		Label getLabel() {
			return label_;
		}

		SortedSet getNextLocalNodeIDs() {
			return nextLocalNodeIDs_;
		}

		/**
		 * Orders by atomic block name, then label, then the sorted neighbour IDs compared element
		 * by element. When one ID list is a prefix of the other, the shorter sorts first; for
		 * example [3,5] < [3,5,7] < [3,6].
		 */
		public int compareTo(Object obj2) {
			LabelKey labelKey2 = (LabelKey) obj2;
			
			//The following comparison depends on the fact that getName() will always
			//return a String.
			int atomicBlockResult = (atomicBlock_.getName().compareTo(
					labelKey2.atomicBlock_.getName()));
			
			if (atomicBlockResult != 0) {
				return atomicBlockResult;
			}

			int labelResult = label_.compareTo(labelKey2.label_);
			
			if (labelResult != 0) {
				return labelResult;
			}

			Iterator nextLocalNodeIDsItr1 = nextLocalNodeIDs_.iterator();
			Iterator nextLocalNodeIDsItr2 = labelKey2.nextLocalNodeIDs_.iterator();
			
			while (nextLocalNodeIDsItr1.hasNext() && nextLocalNodeIDsItr2.hasNext()) {
				Integer currentNextNodeID1 = (Integer) nextLocalNodeIDsItr1.next();
				Integer currentNextNodeID2 = (Integer) nextLocalNodeIDsItr2.next();
				int currentNextNodeIDResult = currentNextNodeID1.compareTo(currentNextNodeID2);
				
				if (currentNextNodeIDResult != 0) {
					return currentNextNodeIDResult;
				}
			}
			
			if (!nextLocalNodeIDsItr1.hasNext() && nextLocalNodeIDsItr2.hasNext()) {
				return -1;

			} else if (!nextLocalNodeIDsItr1.hasNext() && !nextLocalNodeIDsItr2.hasNext()) {
				return 0;

			} else { // nextLocalNodeIDsItr1.hasNext()
				return 1;
			}
		}	

		public String toString() {
			String toReturn;
			toReturn = "{" + atomicBlock_.getName() + ", " +
				label_.toString() + ", " +
				nextLocalNodeIDs_.toString() + "}";
			return toReturn;
		}
	}
	
	/**
	 * A group of nodes with equal keys. The first node added is kept, and the others are merged
	 * into it and deleted.
	 */
	abstract class NodesElement {

		/** The list of LocalNodes.
		 	The modeled node will always be the first element in the list.
		 	The rest are unmodeled.
		*/
		
		private List localNodes_;
		
		/** Constructor. */
		protected NodesElement(LocalNode aLocalNode) {
			localNodes_ = new ArrayList();
			addLocalNode(aLocalNode);
		}
		
		void addLocalNode(LocalNode aLocalNode) {
			localNodes_.add(aLocalNode);
		}
		
		/** Creates a local edge from sourceNode to destinationNode. */ 
		protected void createLocalEdge(LocalNode sourceNode, LocalNode destinationNode) 
			throws AbstractTfgException {
			trace("Creating edge from LocalNode, " + sourceNode + ", to LocalNode, " + destinationNode);
			// Edges are always created with label 0.
			sourceNode.createEdge(JavaEdgeKinds.LOCAL, destinationNode);
		}

		protected void deleteLocalNode(LocalNode currentNode, VariableRefinementWorklist worklist) {
			JavaTfg currentTfg = (JavaTfg) currentNode.getGraph();
			// The node is removed from the worklist first, so the worklist never hands out a node
			// that is gone from the graph.
			worklist.delete(currentNode);
			currentTfg.removeNode(currentNode);
		}

		List getLocalNodes() {
			return localNodes_;
		}
		
		LocalNode getModeledLocalNode() {
			return (LocalNode) localNodes_.get(0);
		}
		
		List getUnmodeledLocalNodes() {
			// A view backed by the list, empty when the group holds a single node.
			return localNodes_.subList(1, localNodes_.size());
		}

		abstract void refine(VariableRefinementWorklist worklist)
		throws AbstractTfgException;

		/** 
		 * This method encapsulates two criteria. First, a node should not be refined if it labeled with
		 * tau. Second, a node should only be refined if it has more than one local node. If there is
		 * only one local node, then, by definition, there is nothing to refine it to.
		 */
		protected boolean toBeRefined() {
			LocalNode modeledLocalNode;
			modeledLocalNode = getModeledLocalNode();
			
			// Nodes labelled tau are never merged.
			if (modeledLocalNode.getLabel().equals(
					((JavaTfg) modeledLocalNode.getGraph()).getTau())) {
				return false;
			}
				
			if (getUnmodeledLocalNodes().size() >= 1) {
				return true;
			} else {
				return false;
			}
		}

		public String toString() {
			String toReturn;
			toReturn = localNodes_.toString();
			return toReturn;
		}

	}

	class PredLabelKey
		extends LabelKey {

		PredLabelKey(LocalNode aLocalNode) {
			super(aLocalNode);
		}
	
		/** Return a set of all of the nodes successor to predNode. */
		protected SortedSet createNextLocalNodes(LocalNode aLocalNode) {
			// Build succs.
			SortedSet succNodes = getLocalSuccessorNodes(aLocalNode);
			succNodes.remove(aLocalNode); // No self-loops.
		
			return succNodes;
		}
	}
	
	class PredNodesElement
		extends NodesElement {
		
		PredNodesElement(LocalNode aLocalNode) {
			super(aLocalNode);
		}

		void refine(VariableRefinementWorklist worklist)
			throws AbstractTfgException {
			
			if (toBeRefined()) {
				LocalNode currentModeledLocalNode;
				List currentUnmodeledLocalNodes;
				
				currentModeledLocalNode = getModeledLocalNode();
				currentUnmodeledLocalNodes = getUnmodeledLocalNodes();
				
				trace("CurrentModeledLocalNode: " + currentModeledLocalNode);                                              
				
				for (int i = 0; i < currentUnmodeledLocalNodes.size(); i++) {
					LocalNode currentUnmodeledLocalNode = (LocalNode) currentUnmodeledLocalNodes.get(i);
					
					trace("CurrentUnmodeledLocalNode: " + currentUnmodeledLocalNode);
					
					Iterator predNodeItr = getLocalPredecessorNodes(currentUnmodeledLocalNode).iterator();
					
					while (predNodeItr.hasNext()) {
						LocalNode currentPredNode = (LocalNode) predNodeItr.next();
						// Redirects every incoming edge of the duplicate to the kept node before
						// the duplicate is deleted, so no predecessor loses its edge.
						createLocalEdge(currentPredNode == currentUnmodeledLocalNode
								? currentModeledLocalNode : currentPredNode, currentModeledLocalNode);
					}
					
					transferHistory(currentUnmodeledLocalNode, currentModeledLocalNode);
					
					// delete the nodes
					deleteLocalNode(currentUnmodeledLocalNode, worklist);
				}
				
				// The kept node is requeued only when a merge took place.
				worklist.add(currentModeledLocalNode);
			} 
		}
	}
	
	class SuccLabelKey
		extends LabelKey {
	
		SuccLabelKey(LocalNode aLocalNode) {
			super(aLocalNode);
		}
	
		/** Return a set of all of the nodes predecessor to succNode. */
		protected SortedSet createNextLocalNodes(LocalNode aLocalNode) {
			// Build preds.
			SortedSet predNodes = getLocalPredecessorNodes(aLocalNode);
			predNodes.remove(aLocalNode); // No self-loops.
			
			return predNodes;
		}
	}
	
	class SuccNodesElement
		extends NodesElement {
		
		SuccNodesElement(LocalNode aLocalNode) {
			super(aLocalNode);
		}

		void refine(VariableRefinementWorklist worklist)
			throws AbstractTfgException {

			LocalNode currentModeledLocalNode = getModeledLocalNode();

			if (toBeRefined()) {
				List currentUnmodeledLocalNodes = getUnmodeledLocalNodes();
				
				trace("CurrentModeledLocalNode: " + currentModeledLocalNode);              
				
				for (int i = 0; i < currentUnmodeledLocalNodes.size(); i++) {
					LocalNode currentUnmodeledLocalNode = (LocalNode) currentUnmodeledLocalNodes.get(i);
									
					trace("CurrentUnmodeledLocalNode: " + currentUnmodeledLocalNode);
					
					Iterator succNodeItr = getLocalSuccessorNodes(currentUnmodeledLocalNode).iterator();
					
					while (succNodeItr.hasNext()) {
						LocalNode currentSuccNode = (LocalNode) succNodeItr.next();
						// Copies every outgoing edge of the duplicate onto the kept node before
						// the duplicate is deleted.
						createLocalEdge(currentModeledLocalNode, currentSuccNode == currentUnmodeledLocalNode
								? currentModeledLocalNode : currentSuccNode);
					}										
					
					transferHistory(currentUnmodeledLocalNode, currentModeledLocalNode);
	
					// delete the nodes
					deleteLocalNode(currentUnmodeledLocalNode, worklist);
				}
			}
			
			// Unlike the predecessor case, the kept node is always offered to the worklist, even
			// when there is only one node or its label is tau. The worklist requeues it only if it
			// is new or its neighbours changed.
			worklist.add(currentModeledLocalNode);
		}
	}
}
