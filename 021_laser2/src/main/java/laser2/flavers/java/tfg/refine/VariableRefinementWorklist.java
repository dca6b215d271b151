/*
 * Holds the LocalNodes still to visit during refinement and remembers the ones already visited.
 * The open set is ordered by node ID, so remove() always returns the lowest pending ID. The closed
 * map keeps, for each visited node, its local predecessor and successor sets as they were when
 * recorded. add() queues a new node, and re-queues a visited node only if those neighbour sets
 * have since changed, so work repeats just where merges altered the graph. Call delete() before a
 * node leaves the graph.
 */
package laser2.flavers.java.tfg.refine;

import java.util.Map;
import java.util.NoSuchElementException;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.java.tfg.LocalNode;

public class VariableRefinementWorklist {

	/**
	 * A set, so a node is pending at most once.
	 */
	private SortedSet openList_;
	
	/**
	 * Keyed with the same ID comparator, so nodes with equal IDs share one entry.
	 */
	private Map closedList_;
	
	public VariableRefinementWorklist() {
		openList_ = new TreeSet(VariableRefinement.localNodeCmp_);
		closedList_ = new TreeMap(VariableRefinement.localNodeCmp_);
	}
	
	public void add(LocalNode currentNode) {	
		ClosedListElement currentClosedListElement;
		
		currentClosedListElement = (ClosedListElement) closedList_.get(currentNode);
		
		// A node that is already pending and was never visited is ignored here.
		if (currentClosedListElement == null &&
			!openList_.contains(currentNode)) {
			VariableRefinement.trace("Adding LocalNode: " + currentNode);
			openList_.add(currentNode);

		} else if (currentClosedListElement != null &&
				currentClosedListElement.update()) {

			// Re-add a visited node whose preds or succs have changed
			VariableRefinement.trace("Re-adding LocalNode: " + currentNode);
			openList_.add(currentNode);
		} 
	}
	
	public void delete(LocalNode currentNode) {
		// Remove from open and closed lists
		VariableRefinement.trace("Deleting LocalNode: " + currentNode);
		openList_.remove(currentNode);
		closedList_.remove(currentNode);
	}
	
	public LocalNode remove()
		throws NoSuchElementException {

		ClosedListElement currentClosedListElement = null;
		LocalNode currentNode = null;
		
		// first() throws NoSuchElementException when nothing is pending, so callers test isEmpty()
		// first.
		currentNode = (LocalNode) openList_.first();
		openList_.remove(currentNode);

		currentClosedListElement = (ClosedListElement) closedList_.get(currentNode);
		// A revisited node keeps its existing entry, whose snapshot update() already refreshed in
		// add().
		if (currentClosedListElement == null) {
			currentClosedListElement = new ClosedListElement(currentNode);
			closedList_.put(currentNode, currentClosedListElement);
		}

		VariableRefinement.trace("Removed LocalNode: " + currentNode);
		
		return currentNode;
	}
	
	public boolean isEmpty() {
		return openList_.isEmpty();
	}

	public int size() {
		return openList_.size();
	}
	
	public String toString() {
		return "openList: " + openList_.toString() + ", closedList: " + closedList_.toString();
	}
	
	class ClosedListElement {
		
		private LocalNode localNode_;
		
		private SortedSet oldPreds_;

		private SortedSet oldSuccs_;
		
		ClosedListElement(LocalNode aLocalNode) {
			localNode_ = aLocalNode;
			oldPreds_ = VariableRefinement.getLocalPredecessorNodes(localNode_);
			oldSuccs_ = VariableRefinement.getLocalSuccessorNodes(localNode_);
		}

		LocalNode getLocalNode() {
			return localNode_;
		}

		SortedSet getNewPreds() {
			return VariableRefinement.getLocalPredecessorNodes(localNode_);
		}

		SortedSet getNewSuccs() {	
			return VariableRefinement.getLocalSuccessorNodes(localNode_);	
		}
		
		SortedSet getOldPreds() {
			return oldPreds_;
		}
		
		SortedSet getOldSuccs() {
			return oldSuccs_;
		}
		
		/**
		 * Stored successors {4, 7} against current {4} after node 7 was merged away gives true,
		 * and the snapshot becomes {4}.
		 */
		boolean update() {
			SortedSet newPreds = getNewPreds();
			SortedSet newSuccs = getNewSuccs();
			boolean modified = false;
				
			if (!oldPreds_.equals(newPreds)) {
				oldPreds_ = newPreds;
				modified = true;
			}
				
			if (!oldSuccs_.equals(newSuccs)) {
				oldSuccs_ = newSuccs;
				modified = true;
			}
				
			return modified;
		}
	
		public String toString() {
			return "{" + getLocalNode().getID() + "," +
				getOldPreds() + "," + getOldSuccs() + "}";
		}
	}
}
