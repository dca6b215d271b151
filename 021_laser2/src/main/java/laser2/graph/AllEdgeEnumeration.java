/*
 * Flattens the graph's nodes into one enumeration of their successor edges, opening each node's
 * edges only when the previous node's are used up.
 */
package laser2.graph;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
 * Enumerates every edge of a graph: the successor edges of each node in turn.
 */
public class AllEdgeEnumeration implements Enumeration {
  private Enumeration nodes;
  private Enumeration edges;

  public AllEdgeEnumeration(GraphInterface graph) {
    this.nodes = graph.getAllNodes();
    this.edges = null;
  }

  public boolean hasMoreElements() {
    // Loops rather than testing once, so that nodes with no successor edges are passed over.
    while (this.edges == null || !this.edges.hasMoreElements()) {
      if (!this.nodes.hasMoreElements()) {
        return false;
      }
      this.edges = ((GraphNodeInterface)this.nodes.nextElement()).getSuccessorEdges();
    }
    return true;
  }

  public Object nextElement() {
    if (!this.hasMoreElements()) {
      throw new NoSuchElementException();
    }
    return this.edges.nextElement();
  }
}
