/*
 * The caller's vector is kept without copying, so later changes to it show up in getEdges. The
 * edges come out in their given order.
 */
package laser2.graph.tfg;

import java.util.Enumeration;
import java.util.Vector;

public class StandardEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	public void initialize(Vector edges) {
		edges_ = edges;
	}

	public Enumeration getEdges() {
		return edges_.elements();
	}

	public Object clone() {
		return new StandardEdgeOrdering();
	}

}
