package laser2.graph;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;

/**
 * Builds a refined graph from an old one under a RefinementPolicy.  The
 * nodes the policy keeps, and the initial and final nodes, are copied; a
 * copied node gets an edge to each copied node reachable from it through
 * nodes that are not copied.
 */
public class Refinement {
  /** Refines a graph.
   * @param oldGraph the graph refined.
   * @param newGraph the graph built, already given to the policy.
   * @param policy the policy.
   * @throws GraphException the policy fails.
   */
  public static void refine(GraphInterface oldGraph, GraphInterface newGraph,
      RefinementPolicy policy) throws GraphException {
    Hashtable oldToNew = new Hashtable();
    policy.checkPrerequisite();
    Enumeration nodes = oldGraph.getAllNodes();
    while (nodes.hasMoreElements()) {
      GraphNodeInterface node = (GraphNodeInterface)nodes.nextElement();
      if (isKept(node, policy)) {
        oldToNew.put(node, policy.copyNode(node));
      }
    }
    nodes = oldGraph.getAllNodes();
    while (nodes.hasMoreElements()) {
      GraphNodeInterface node = (GraphNodeInterface)nodes.nextElement();
      GraphNodeInterface copy = (GraphNodeInterface)oldToNew.get(node);
      if (copy != null) {
        Hashtable visited = new Hashtable();
        Stack worklist = new Stack();
        worklist.push(node);
        while (!worklist.isEmpty()) {
          GraphNodeInterface current = (GraphNodeInterface)worklist.pop();
          Enumeration next = new SuccessorNodeEnumeration(current.getSuccessorEdges());
          while (next.hasMoreElements()) {
            GraphNodeInterface succ = (GraphNodeInterface)next.nextElement();
            if (!visited.containsKey(succ)) {
              visited.put(succ, succ);
              if (oldToNew.containsKey(succ)) {
                policy.createEdge(copy, (GraphNodeInterface)oldToNew.get(succ));
              }
              else {
                worklist.push(succ);
              }
            }
          }
        }
      }
    }
    if (oldGraph.getInitialNode() != null) {
      newGraph.setInitialNode((GraphNodeInterface)oldToNew.get(oldGraph.getInitialNode()));
    }
    if (oldGraph.getFinalNode() != null) {
      newGraph.setFinalNode((GraphNodeInterface)oldToNew.get(oldGraph.getFinalNode()));
    }
    policy.checkPostrequisite(oldToNew);
  }

  private static boolean isKept(GraphNodeInterface node, RefinementPolicy policy)
    throws GraphException {
    return node.isInitialNode() || node.isFinalNode() || policy.toBeModeled(node);
  }
}
