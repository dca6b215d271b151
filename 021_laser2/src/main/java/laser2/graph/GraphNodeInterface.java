package laser2.graph;

import java.io.Serializable;
import java.util.Enumeration;

import laser2.util.Annotatable;

/**
 * A node of a GraphInterface.
 */
public interface GraphNodeInterface extends Annotatable, Serializable {
  public GraphInterface getGraph();

  public int getID();

  /** Creates an edge from this node to another node of the same graph.
   * @param kind the edge kind.
   * @param destination the end of the edge.
   * @return the new edge.
   * @throws GraphException the edge is illegal.
   */
  public GraphEdgeInterface createEdge(int kind, GraphNodeInterface destination)
    throws GraphException;

  /** Removes an edge starting or ending at this node.
   * @param edge the edge.
   * @return <code>true</code> if it was removed.
   */
  public boolean removeEdge(GraphEdgeInterface edge);

  public Enumeration getPredecessorEdges();

  public Enumeration getSuccessorEdges();

  public int numberOfPredecessors();

  public int numberOfSuccessors();

  public boolean isInitialNode();

  public boolean isFinalNode();
}
