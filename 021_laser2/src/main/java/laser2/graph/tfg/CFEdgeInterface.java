/*
 * Adds no members to TfgEdgeInterface; it only marks one edge kind by type.
 */
package laser2.graph.tfg;

public interface CFEdgeInterface extends TfgEdgeInterface {
}
