package laser2.flavers.verifier;

/**
 * Marks a verifier or path finder whose arguments hold a LongOption named
 * "SpaceBound": the largest number of node-tuples it explores.
 */
public interface SpaceBoundedVerifierInterface {
}
