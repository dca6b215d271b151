package laser2.flavers.findpath.genericfindpath;

import java.util.LinkedList;
import java.util.TreeMap;

/**
 * Represents the worklist of a node-tuple.
 *
 */
public class NodeTupleHeuristicWorklistQueue {
	/**
	 * Maps each key to a FIFO list. TreeMap keeps keys sorted by compareTo, so the first key is
	 * always the lowest. Keys that compare equal share one list even when equals differs.
	 */
	private TreeMap m_theMap;

	/**
	 * Constructor for NodeTupleHeuristicWorklistQueue.
	 */
	public NodeTupleHeuristicWorklistQueue() {
		m_theMap = new TreeMap();
	}

	/**
	 * Is this worklist empty?
	 * @return True iff there are no node-tuples on this worklist.
	 */
	public boolean isEmpty() {
		return m_theMap.isEmpty();
	}
	
	/**
	 * Retrieves the node tuple at the front of the worklist.
	 * 
	 * @post the QueuedObject is removed from the worklist.
	 * 
	 * @return The QueuedObject at the front of the worklist. 
	 * A RuntimeException is thrown if the worklist is empty.
	 */
	public QueuedObjectInterface remove() {
		if (isEmpty()) {
			throw new RuntimeException("Must call isEmpty() method before calling remove");
		}

		// First, get the queue with the lowest key
		QueuedObjectInterface toReturn = null;
		// The lowest key comes first, so smaller keys are removed earlier.
		Comparable key = (Comparable) m_theMap.firstKey();
		LinkedList theQueue = (LinkedList) m_theMap.get(key);

		// Sanity check -- should never fail if code is correct
		if (theQueue == null) { 
			throw new RuntimeException("The NodeTupleHeuristicWorklistQueue is inconsistent: the queue with the Key " + 
					key + " should not be null!");
		}
		if (theQueue.isEmpty()) {
			throw new RuntimeException("The NodeTupleHeuristicWorklistQueue is inconsistent: the queue with the Key " + 
					key + " should not be empty!");
		}

		// Remove from front of queue
		toReturn = (QueuedObjectInterface) theQueue.removeFirst();

		// If the queue is now empty, remove it from the map
		if (theQueue.isEmpty()) {
			// Empty lists are dropped so that an empty map means an empty worklist and firstKey
			// always yields a non-empty list.
			m_theMap.remove(key);		
		}

		return toReturn;
	}

	/**
	 * Retrieve the element at the head of the worklist without removing it. 
	 * @return QueuedObjectInterface at the head of the WorkList  
	 */
	public QueuedObjectInterface peek() {
		if (isEmpty()) {
			throw new RuntimeException("Must call isEmpty() method before calling remove");
		}

		// First, get the queue with the lowest key
		QueuedObjectInterface toReturn = null;
		Comparable key = (Comparable) m_theMap.firstKey();
		LinkedList theQueue = (LinkedList) m_theMap.get(key);

		// Sanity check -- should never fail if code is correct
		if (theQueue == null) { 
			throw new RuntimeException("The NodeTupleHeuristicWorklistQueue is inconsistent: the queue with the Key " + 
					key + " should not be null!");
		}
		if (theQueue.isEmpty()) {
			throw new RuntimeException("The NodeTupleHeuristicWorklistQueue is inconsistent: the queue with the Key " + 
					key + " should not be empty!");
		}

		// Get front of queue
		toReturn = (QueuedObjectInterface) theQueue.getFirst();

		return toReturn;
	}
	
	/**
	 * Inserts a node-tuple pair (stored in an QueuedObjectInterface) into this worklist at the back of the
	 * worklist. The parameter key is used to determine where this QueueObjectInterface
	 * should get inserted.
	 * 
	 * @post The QueueObjectInterface is added to the Worklist. 
	 *       Elements with the same key are kept in FIFO order.
	 * 
	 * @param toInsert   The QueueObjectInterface object that 
	 *                   should be put in the worklist.
	 * @param key        The key that orders this element in the worklist.
	 */
	public void insert(QueuedObjectInterface toInsert, Comparable key) {
		// All keys in one worklist must be mutually comparable, or TreeMap throws
		// ClassCastException.
		LinkedList theQueue = (LinkedList) m_theMap.get(key);
		if (theQueue == null) {
			theQueue = new LinkedList();
			m_theMap.put(key, theQueue);
		}
		// addLast here and removeFirst in remove keep equal-key elements in insertion order.
		theQueue.addLast(toInsert);
	}
}
