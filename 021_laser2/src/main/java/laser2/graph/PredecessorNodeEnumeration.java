package laser2.graph;

import java.util.Enumeration;

/**
 * Enumerates the source nodes of an enumeration of edges.
 */
public class PredecessorNodeEnumeration implements Enumeration {
  private Enumeration edges;

  public PredecessorNodeEnumeration(Enumeration edges) {
    this.edges = edges;
  }

  public boolean hasMoreElements() {
    return this.edges.hasMoreElements();
  }

  public Object nextElement() {
    return ((GraphEdgeInterface)this.edges.nextElement()).getSourceNode();
  }
}
