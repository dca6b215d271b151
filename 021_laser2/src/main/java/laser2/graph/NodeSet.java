package laser2.graph;

import java.util.BitSet;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A set of nodes of one graph, kept as a bit set of node IDs. A new set is
 * empty.
 */
public class NodeSet {
  private GraphInterface graph;
  private BitSet members;

  public NodeSet(GraphInterface graph) {
    this.graph = graph;
    this.members = new BitSet(graph.numberOfNodes());
  }

  public void addMember(GraphNodeInterface node) {
    this.members.set(node.getID());
  }

  public boolean isMember(GraphNodeInterface node) {
    return this.members.get(node.getID());
  }

  /** Adds every member of another set of the same graph. */
  public void union(NodeSet other) {
    this.members.or(other.members);
  }

  /** Keeps only the members of another set of the same graph. */
  public void intersect(NodeSet other) {
    this.members.and(other.members);
  }

  /** Removes every member of another set of the same graph. */
  public void minus(NodeSet other) {
    this.members.andNot(other.members);
  }

  public NodeSet copy() {
    NodeSet toReturn = new NodeSet(this.graph);
    toReturn.members.or(this.members);
    return toReturn;
  }

  /** Returns the member nodes, by ascending ID. */
  public Enumeration memberGraphNodes() {
    Vector nodes = new Vector();
    try {
      for (int id = this.members.nextSetBit(0); id >= 0; id = this.members.nextSetBit(id + 1)) {
        nodes.addElement(this.graph.getNodeWithID(id));
      }
    }
    catch (GraphException ge) {
      throw new laser2.util.InternalError(this, ge);
    }
    return nodes.elements();
  }

  public boolean equals(Object other) {
    return other instanceof NodeSet && ((NodeSet)other).graph == this.graph
      && ((NodeSet)other).members.equals(this.members);
  }

  public int hashCode() {
    return this.members.hashCode();
  }

  public String toString() {
    return this.members.toString();
  }
}
