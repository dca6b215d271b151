/*
 * Sorts the edges so that those whose destination is nearest the graph's final node come first,
 * using distances from ShortestPathHelper. The distance array is computed on the first non-empty
 * initialize and shared with clones.
 */
package laser2.graph.tfg;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class ShortestPathToFinalNodeEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	private int[] distances_;

	public ShortestPathToFinalNodeEdgeOrdering() {
		distances_ = null;
	}

	ShortestPathToFinalNodeEdgeOrdering(int[] distances) {
		distances_ = distances;
	}

	public void initialize(Vector edges) {
		// The distances come from the graph of the first edge's source node. Skipping empty input
		// keeps elementAt(0) from failing.
		if (distances_ == null && !edges.isEmpty()) {
			TfgEdgeInterface edge = (TfgEdgeInterface) edges.elementAt(0);
			TfgInterface tfg = (TfgInterface) edge.getSourceNode().getGraph();
			distances_ = ShortestPathHelper.computeDistancesToFinalNode(tfg);
		}
		edges_ = (Vector) edges.clone();
		Collections.sort(edges_, new Comparator() {
			public int compare(Object a, Object b) {
				TfgNodeInterface nodeA = (TfgNodeInterface) ((TfgEdgeInterface) a).getDestinationNode();
				TfgNodeInterface nodeB = (TfgNodeInterface) ((TfgEdgeInterface) b).getDestinationNode();
				// Ascending order: distances 3 and 1 give 3 - 1 = 2, so the edge to the distance-1
				// node comes first. Unreachable destinations (-1) sort ahead of everything else.
				return distances_[nodeA.getID()] - distances_[nodeB.getID()];
			}
		});
	}

	public Enumeration getEdges() {
		return edges_.elements();
	}

	public Object clone() {
		// The clone reuses the distances and must be initialized with its own edges.
		return new ShortestPathToFinalNodeEdgeOrdering(distances_);
	}

}
