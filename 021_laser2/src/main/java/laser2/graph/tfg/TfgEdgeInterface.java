package laser2.graph.tfg;

import laser2.graph.GraphEdgeInterface;

/**
 * An edge of a task flow graph.
 */
public interface TfgEdgeInterface extends GraphEdgeInterface {
}
