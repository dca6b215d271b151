/*
 * Sorts the edges so that those whose destination lies farthest from the graph's final node come
 * first, using distances from ShortestPathHelper. The distance array is computed on the first
 * initialize and shared with clones.
 */
package laser2.graph.tfg;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class LongestPathToFinalNodeEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	private int[] distances_;

	public LongestPathToFinalNodeEdgeOrdering() {
		distances_ = null;
	}

	LongestPathToFinalNodeEdgeOrdering(int[] distances) {
		distances_ = distances;
	}

	public void initialize(Vector edges) {
		// The distances are computed only once, from the graph of the first edge's source node.
		// The empty check keeps elementAt(0) from running on an empty vector.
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
				// Descending order: with destination A at distance 3 and B at 1, the result is 1 -
				// 3 = -2, so A's edge comes first. Unreachable nodes (-1) come last.
				return distances_[nodeB.getID()] - distances_[nodeA.getID()];
			}
		});
	}

	public Enumeration getEdges() {
		return edges_.elements();
	}

	public Object clone() {
		// The clone shares the distance array but not the edges, so it must be initialized before
		// getEdges.
		return new LongestPathToFinalNodeEdgeOrdering(distances_);
	}

}
