/*
 * A copy of the edges is kept in input order. Each getEdges call moves the start index given to
 * WrappedEnumeration forward by one, modulo the edge count.
 */
package laser2.graph.tfg;

import java.util.Enumeration;
import java.util.Vector;

public class StandardWrappedEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	private int start_ = -1;

	public void initialize(Vector edges) {
		edges_ = (Vector) edges.clone();
	}

	public Enumeration getEdges() {
		if (edges_.size() > 0) {
			start_ = (start_ + 1) % edges_.size();
		}
		return new WrappedEnumeration(edges_, start_);
	}

	public Object clone() {
		// The clone gets no edges and starts again at -1.
		return new StandardWrappedEdgeOrdering();
	}

}
