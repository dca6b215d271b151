package laser2.graph;

import java.io.Serializable;
import java.util.BitSet;
import java.util.Enumeration;

import laser2.util.Annotatable;
import laser2.util.Annotation;

/**
 * Annotation of a refined graph node: the IDs of the nodes of the unrefined
 * graph that were merged into it.
 */
public class RefinementNodeHistory implements Annotation, Serializable {
  private static final long serialVersionUID = 1L;
  private BitSet history_;

  /**
   * @param numberOfNodes the number of nodes of the unrefined graph.
   */
  public RefinementNodeHistory(int numberOfNodes) {
    history_ = new BitSet(numberOfNodes);
  }

  /**
   * Returns the history annotating <code>node</code>, or null if it has none.
   * @exception GraphException if the node carries more than one history.
   */
  public static RefinementNodeHistory getHistory(Annotatable node) throws GraphException {
    Enumeration histories = node.getAnnotations(RefinementNodeHistory.class, true);
    RefinementNodeHistory history = null;
    while (histories.hasMoreElements()) {
      if (history != null) {
        throw new GraphException("A node carries more than one RefinementNodeHistory.");
      }
      history = (RefinementNodeHistory)histories.nextElement();
    }
    return history;
  }

  public void addNodeHistory(int nodeID) {
    history_.set(nodeID);
  }

  public void addNodeHistory(RefinementNodeHistory other) {
    history_.or(other.history_);
  }

  public Annotation copy(Annotatable container) {
    RefinementNodeHistory copy = new RefinementNodeHistory(history_.size());
    copy.addNodeHistory(this);
    return copy;
  }

  public String toString() {
    return history_.toString();
  }
}
