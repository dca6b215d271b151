/*
 * The edges are stored in reverse at initialize. Each getEdges call moves the start index given to
 * WrappedEnumeration one step forward, modulo the edge count, so successive passes begin at
 * successive positions.
 */
package laser2.graph.tfg;

import java.util.Enumeration;
import java.util.Vector;

public class ReversedWrappedEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	private int start_ = -1;

	public void initialize(Vector edges) {
		edges_ = new Vector();
		for (int i = edges.size() - 1; i >= 0; i--) {
			edges_.addElement(edges.elementAt(i));
		}
	}

	public Enumeration getEdges() {
		if (edges_.size() > 0) {
			start_ = (start_ + 1) % edges_.size();
		}
		return new WrappedEnumeration(edges_, start_);
	}

	public Object clone() {
		// The clone gets no edges and starts again at -1.
		return new ReversedWrappedEdgeOrdering();
	}

}
