package laser2.flavers.findpath.genericfindpath;

import java.util.Stack;
import java.util.TreeMap;

/**
 * Represents the worklist of a node-tuple.
 *
 */
public class NodeTupleHeuristicWorklistStack {
	/**
	 * Same layout as the queue worklist, but each key holds a Stack. Equal keys therefore come out
	 * newest first.
	 */
	private TreeMap m_theMap;

	/**
	 * Constructor for NodeTupleHeuristicWorklistStack.
	 */
	public NodeTupleHeuristicWorklistStack() {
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
	 * Retrieves the node tuple at the top of the worklist.
	 * 
	 * @post the QueuedObject is removed from the worklist.
	 * 
	 * @return The QueuedObject at the top of the worklist. 
	 * A RuntimeException is thrown if the worklist is empty.
	 */
	public QueuedObjectInterface remove() {
		if (isEmpty()) {
			throw new RuntimeException("Must call isEmpty() method before calling remove");
		}

		// First, get the stack with the lowest key
		QueuedObjectInterface toReturn = null;
		Comparable key = (Comparable) m_theMap.firstKey();
		Stack theStack = (Stack) m_theMap.get(key);

		// Sanity check -- should never fail if code is correct
		if (theStack == null) { 
			throw new RuntimeException("The NodeTupleHeuristicWorklistStack is inconsistent: the stack with the Key " + 
					key + " should not be null!");
		}
		if (theStack.isEmpty()) {
			throw new RuntimeException("The NodeTupleHeuristicWorklistStack is inconsistent: the stack with the Key " + 
					key + " should not be empty!");
		}

		// Remove from top of stack
		toReturn = (QueuedObjectInterface) theStack.pop();

		// If the stack is now empty, remove it from the map
		if (theStack.isEmpty()) {
			// Keeps the invariant that every key in the map has a non-empty stack.
			m_theMap.remove(key);		
		}

		return toReturn;
	}


	/**
	 * Inserts a node-tuple pair (stored in an QueuedObjectInterface) onto the top of this
	 * worklist. The parameter key is used to determine where this QueueObjectInterface
	 * should get inserted.
	 * 
	 * @post The QueueObjectInterface is added to the Worklist. 
	 *       Elements with the same key are kept in LIFO order.
	 * 
	 * @param toInsert   The QueueObjectInterface object that 
	 *                   should be put in the worklist.
	 * @param key        The key that orders this element in the worklist.
	 */
	public void insert(QueuedObjectInterface toInsert, Comparable key) {
		Stack theStack = (Stack) m_theMap.get(key);
		if (theStack == null) {
			theStack = new Stack();
			m_theMap.put(key, theStack);
		}
		// Example: A then B pushed under the same key are removed as B, then A.
		theStack.push(toInsert);
	}
}
