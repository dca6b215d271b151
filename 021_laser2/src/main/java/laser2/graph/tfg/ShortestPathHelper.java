/*
 * Finds, for every node, the number of edges on a shortest path to the final node, using a
 * breadth-first search backward over predecessor edges. The array is indexed by node ID, so IDs
 * must lie in 0..numberOfNodes-1.
 */
package laser2.graph.tfg;

import java.util.Enumeration;

import laser2.graph.PredecessorNodeEnumeration;
import laser2.util.Queue;

public class ShortestPathHelper {

	public static int[] computeDistancesToFinalNode(TfgInterface tfg) {
		int[] distances = new int[tfg.numberOfNodes()];
		for (int i = 0; i < distances.length; i++) {
			// -1 marks a node as unvisited. It remains for any node that cannot reach the final
			// node.
			distances[i] = -1;
		}
		TfgNodeInterface finalNode = (TfgNodeInterface) tfg.getFinalNode();
		distances[finalNode.getID()] = 0;
		Queue worklist = new Queue();
		worklist.enqueue(finalNode);
		while (!worklist.isEmpty()) {
			TfgNodeInterface currentNode = (TfgNodeInterface) worklist.dequeue();
			int currentID = currentNode.getID();
			Enumeration predecessorNodes = new PredecessorNodeEnumeration(currentNode.getPredecessorEdges());
			while (predecessorNodes.hasMoreElements()) {
				TfgNodeInterface predecessorNode = (TfgNodeInterface) predecessorNodes.nextElement();
				int predecessorID = predecessorNode.getID();
				// In breadth-first order the first visit is the shortest one: if F's predecessor
				// is X and X's is Y, then X gets 1 and Y gets 2.
				if (distances[predecessorID] == -1) {
					distances[predecessorID] = distances[currentID] + 1;
					worklist.enqueue(predecessorNode);
				}
			}
		}
		return distances;
	}

}
