/*
 * Turns an enumeration of edges into one of their destination nodes, pulling one edge from the
 * wrapped enumeration per step.
 */
package laser2.graph;

import java.util.Enumeration;

/**
 * Enumerates the destination nodes of an enumeration of edges.
 */
public class SuccessorNodeEnumeration implements Enumeration {
  private Enumeration edges;

  public SuccessorNodeEnumeration(Enumeration edges) {
    this.edges = edges;
  }

  public boolean hasMoreElements() {
    return this.edges.hasMoreElements();
  }

  public Object nextElement() {
    // Every element must be a GraphEdgeInterface, or the cast throws ClassCastException.
    return ((GraphEdgeInterface)this.edges.nextElement()).getDestinationNode();
  }
}
