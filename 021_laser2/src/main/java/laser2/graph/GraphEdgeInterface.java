package laser2.graph;

import java.io.Serializable;

import laser2.util.Annotatable;

/**
 * A directed edge of a GraphInterface.
 */
public interface GraphEdgeInterface extends Annotatable, Serializable {
  public int getID();

  public GraphNodeInterface getSourceNode();

  public GraphNodeInterface getDestinationNode();
}
