/*
 * Each getEdges call yields the stored edges in a new random order. Each enumeration draws without
 * replacement from its own copy, so every edge appears exactly once per pass.
 */
package laser2.graph.tfg;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

public class RandomizedEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	public void initialize(Vector edges) {
		edges_ = (Vector) edges.clone();
	}

	public Enumeration getEdges() {
		return new RandomizedEnumeration(edges_);
	}

	public Object clone() {
		return new RandomizedEdgeOrdering();
	}

	class RandomizedEnumeration implements Enumeration {

		private Vector edges_;

		public RandomizedEnumeration(Vector edges) {
			if (edges == null) {
				edges = new Vector();
			}
			edges_ = (Vector) edges.clone();
		}

		public boolean hasMoreElements() {
			if (edges_.size() > 0) {
				return true;
			}
			return false;
		}

		public Object nextElement() throws NoSuchElementException {
			if (!hasMoreElements()) {
				throw new NoSuchElementException();
			}
			int lastIndex = edges_.size() - 1;
			int index = getRandom(lastIndex);
			Object toReturn = edges_.elementAt(index);
			// Removal in constant time: the chosen slot takes the last element, and then the last
			// slot is dropped. For example, picking index 0 from [a,b,c] returns a and leaves
			// [c,b].
			edges_.setElementAt(edges_.elementAt(lastIndex), index);
			edges_.removeElementAt(lastIndex);
			return toReturn;
		}

		private int getRandom(int max) {
			int toReturn = (int) Math.floor(Math.random() * (max + 1.0));
			// Clamps a product that rounds up to max+1, which keeps the index in 0..max.
			return toReturn == max + 1 ? max : toReturn;
		}

	}

}
