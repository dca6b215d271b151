/*
 * Adds no members to IntertaskNodeInterface; it only marks a node kind by type.
 */
package laser2.graph.tfg;

public interface FinalNodeInterface extends IntertaskNodeInterface {
}
