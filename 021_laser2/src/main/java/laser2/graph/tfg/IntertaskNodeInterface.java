/*
 * Adds no members to TfgNodeInterface; it only groups node kinds by type.
 */
package laser2.graph.tfg;

public interface IntertaskNodeInterface extends TfgNodeInterface {
}
