/*
 * Keeps node-tuple pairs in a Vector and hands them back in random order. insert queues a pair and
 * counts it only when the node's FindPathInformation accepts the tuple through addTuple, so a pair
 * is queued at most once per acceptance. remove picks a random slot, moves the last element into
 * it and drops the last slot, so no elements shift. Parent links stored in each QueuedObject let
 * getPredecessor walk back toward the entry the search started from.
 */
package laser2.flavers.findpath.genericfindpath;

import java.util.Vector;

import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.FindPathInformation;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * Random search queueing method.
 * 
 */
public class RandomizedQueueingMethod extends AbstractQueueingMethod {

	/**
	 * Worklist.
	 */
	private Vector worklist_;
	
	/**
	 * The number of node tuples
	 * inserted into the worklist.
	 */
	private int nodeTupleCount_;
	
	/**
	 * @see laser2.flavers.findpath.genericfindpath.AbstractQueueingMethod#createAnalysisInformation()
	 */
	protected Object createAnalysisInformation() {
        return new FindPathInformation();
	}
	
	/**
	 * Creates an empty worklist and resets the node tuple count.
	 */
	protected void initializeWorklist() {
		worklist_ = new Vector();
		nodeTupleCount_ = 0;
	}

	/**
	 * @see laser2.flavers.findpath.genericfindpath.QueueingMethodInterface#insert(laser2.graph.tfg.TfgNodeInterface, laser2.flavers.tuple.Tuple)
	 */
	public void insert(TfgNodeInterface node, Tuple tuple) {
		insert(node, tuple, null);
	}

	/**
	 * @see laser2.flavers.findpath.genericfindpath.QueueingMethodInterface#insert(laser2.graph.tfg.TfgNodeInterface, laser2.flavers.tuple.Tuple, laser2.flavers.findpath.genericfindpath.QueuedObjectInterface)
	 */
	public void insert(TfgNodeInterface node, Tuple tuple, QueuedObjectInterface parent) {
		if (markVisited(node, tuple)) {	
			// The parent must be a QueuedObject or null; the two-argument insert passes null for
			// starting entries.
			worklist_.addElement(new QueuedObject(node, tuple, (QueuedObject)parent));
			// Counts only accepted inserts and is never decremented by remove, so countNodeTuples
			// reports the total pairs ever queued.
			nodeTupleCount_ ++;
		}
	}

	/**
	 * @see laser2.flavers.findpath.genericfindpath.QueueingMethodInterface#isEmpty()
	 */
	public boolean isEmpty() {
		return worklist_.isEmpty();
	}
	

	/**
	 * @see laser2.flavers.findpath.genericfindpath.QueueingMethodInterface#remove()
	 */
	public QueuedObjectInterface remove() {
		int lastIndex = worklist_.size() - 1;
		// On an empty worklist lastIndex is -1, getRandom(-1) returns -1, and elementAt then
		// throws.
		int index = getRandom(lastIndex);
		
		QueuedObjectInterface toReturn = (QueuedObjectInterface) worklist_.elementAt(index);
		
		// Example: worklist [A,B,C] with index 0 returns A, copies C into slot 0 and removes slot
		// 2, leaving [C,B]; when index equals lastIndex the element overwrites itself before
		// removal.
		worklist_.setElementAt(worklist_.elementAt(lastIndex), index);
		worklist_.removeElementAt(lastIndex);
		
		return toReturn;
	}
	
	private final boolean markVisited(TfgNodeInterface node, Tuple tuple) {
		FindPathInformation info = (FindPathInformation)node.getAnalysisInformation();
		return info.addTuple(tuple);		
	}
	
	public static final int getRandom(int max) {
		// Math.random lies in [0,1), so the product lies in [0,max+1) and the floor gives 0..max;
		// for max 2, a random 0.7 gives floor(2.1) = 2.
		final int toReturn = (int)Math.floor(Math.random() * (max + 1.0));
		// Maps a result of max+1, which floating-point rounding could produce, back to max.
		return (toReturn == max+1) ? max : toReturn;
	}

    public FindPathStatistics getStatistics( FindPathStatistics analysisStatistics )
    {
        // Returns the passed statistics unchanged and adds nothing of its own.
        return analysisStatistics;
    }

    
    public int countNodeTuples() {
    	return nodeTupleCount_;
    }
    
	public PropertyResult getNonViolatingPropertyResult()
	{
		// Answers CONCLUSIVE regardless of how the search went.
		return PropertyResult.CONCLUSIVE;
	}
	
	/**
	 * Returns the previous QueuedObject,
	 * which is the parent QueuedObject.
	 * 
	 * @param node current queued object.
	 * @return previous queued object.
	 */
	protected QueuedObjectInterface getPredecessor(QueuedObjectInterface node) {
		QueuedObject current = (QueuedObject)node;
		return current.getParent();	  
	}

}
