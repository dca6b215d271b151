package laser2.graph;

import java.io.Serializable;
import java.util.Hashtable;

/**
 * Decides how Refinement builds a new graph from an old one: which nodes
 * are kept, how they are copied and how edges between them are made.
 */
public interface RefinementPolicy extends Serializable {
  /** Sets the graphs and the policy's own arguments.
   * @param oldGraph the graph refined.
   * @param newGraph the empty graph built.
   * @param args the policy's arguments.
   * @throws GraphException the arguments do not fit.
   */
  public void initialize(GraphInterface oldGraph, GraphInterface newGraph, Object[] args)
    throws GraphException;

  /** Called before any node is copied.
   * @throws GraphException the refinement cannot be done.
   */
  public void checkPrerequisite() throws GraphException;

  /** Returns whether an old node is kept in the new graph.
   * @param node a node of the old graph.
   * @return <code>true</code> if it is kept.
   * @throws GraphException the node cannot be judged.
   */
  public boolean toBeModeled(GraphNodeInterface node) throws GraphException;

  /** Copies an old node into the new graph.
   * @param node a node of the old graph.
   * @return its copy.
   * @throws GraphException the node cannot be copied.
   */
  public GraphNodeInterface copyNode(GraphNodeInterface node) throws GraphException;

  /** Creates an edge between two nodes of the new graph.
   * @param source the start.
   * @param destination the end.
   * @return the edge.
   * @throws GraphException the edge cannot be made.
   */
  public GraphEdgeInterface createEdge(GraphNodeInterface source,
      GraphNodeInterface destination) throws GraphException;

  /** Called after all nodes and edges are made.
   * @param oldToNewMapping the old nodes mapped to their copies.
   * @throws GraphException the refinement failed.
   */
  public void checkPostrequisite(Hashtable oldToNewMapping) throws GraphException;
}
