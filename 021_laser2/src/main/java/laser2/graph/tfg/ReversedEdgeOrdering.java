/*
 * The edges are copied into a new vector in reverse input order at initialize, so every getEdges
 * call enumerates them last-to-first.
 */
package laser2.graph.tfg;

import java.util.Enumeration;
import java.util.Vector;

public class ReversedEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	public void initialize(Vector edges) {
		edges_ = new Vector();
		for (int i = edges.size() - 1; i >= 0; i--) {
			edges_.addElement(edges.elementAt(i));
		}
	}

	public Enumeration getEdges() {
		return edges_.elements();
	}

	public Object clone() {
		return new ReversedEdgeOrdering();
	}

}
