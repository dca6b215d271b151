/*
 * Sorts the edges farthest-from-final-node first, like the unwrapped variant. Each getEdges call
 * moves the start index one step forward, so successive passes begin at different edges. The
 * distances are computed on the first non-empty initialize and shared with clones.
 */
package laser2.graph.tfg;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Vector;

public class LongestPathToFinalNodeWrappedEdgeOrdering implements EdgeOrderingInterface {

	private Vector edges_;

	private int start_;

	private int[] distances_;

	public LongestPathToFinalNodeWrappedEdgeOrdering() {
		distances_ = null;
		start_ = -1;
	}

	LongestPathToFinalNodeWrappedEdgeOrdering(int[] distances) {
		distances_ = distances;
		start_ = -1;
	}

	public void initialize(Vector edges) {
		if (distances_ == null && !edges.isEmpty()) {
			TfgEdgeInterface edge = (TfgEdgeInterface) edges.elementAt(0);
			TfgInterface tfg = (TfgInterface) edge.getSourceNode().getGraph();
			distances_ = ShortestPathHelper.computeDistancesToFinalNode(tfg);
		}
		edges_ = (Vector) edges.clone();
		Collections.sort(edges_, new Comparator() {
			public int compare(Object a, Object b) {
				// The names are swapped, so this returns dist(b) - dist(a): the order is
				// descending, and an edge to a node at distance 3 precedes one at 1.
				TfgNodeInterface nodeB = (TfgNodeInterface) ((TfgEdgeInterface) a).getDestinationNode();
				TfgNodeInterface nodeA = (TfgNodeInterface) ((TfgEdgeInterface) b).getDestinationNode();
				return distances_[nodeA.getID()] - distances_[nodeB.getID()];
			}
		});
	}

	public Enumeration getEdges() {
		if (edges_.size() > 0) {
			// The start index begins at -1, so the first call gives 0. With 3 edges, successive
			// calls give 0, 1, 2, 0. With no edges it is left unchanged.
			start_ = (start_ + 1) % edges_.size();
		}
		return new WrappedEnumeration(edges_, start_);
	}

	public Object clone() {
		// The clone shares the distances, but its start index is reset to -1.
		return new LongestPathToFinalNodeWrappedEdgeOrdering(distances_);
	}

}
