package laser2.graph;

import java.util.Enumeration;

import laser2.artifact.ArtifactInterface;
import laser2.util.Annotatable;

/**
 * A directed graph with one initial and one final node.  Nodes are
 * numbered by ID within the graph.
 */
public interface GraphInterface extends Annotatable, ArtifactInterface {
  public String getName();

  public void setName(String name);

  /** Creates a node of the given kind in this graph.
   * @param kind the node kind.
   * @return the new node.
   * @throws GraphException the kind is unknown.
   */
  public GraphNodeInterface createNode(int kind) throws GraphException;

  /** Removes a node and its edges.
   * @param node the node.
   * @return <code>true</code> if it was removed.
   */
  public boolean removeNode(GraphNodeInterface node);

  public GraphNodeInterface getInitialNode();

  public void setInitialNode(GraphNodeInterface node) throws GraphException;

  public GraphNodeInterface getFinalNode();

  public void setFinalNode(GraphNodeInterface node) throws GraphException;

  /** Returns the node with an ID.
   * @param id the ID.
   * @return the node.
   * @throws GraphException there is no such node.
   */
  public GraphNodeInterface getNodeWithID(int id) throws GraphException;

  public int numberOfNodes();

  public Enumeration getAllNodes();

  public int numberOfEdges();

  public Enumeration getAllEdges();

  /** Renumbers the nodes from 0 in their order. */
  public void reindex();

  /** Returns a copy of this graph.
   * @return the copy.
   * @throws GraphException the graph cannot be copied.
   */
  public GraphInterface copy() throws GraphException;
}
