package laser2.flavers.indexedconstraint;

import laser2.flavers.constraint.ConstraintSpecInterface;

/**
 * This interface specifies well-known info about Context Constraints
 * that have been Indexed.  ( Note that these are not Indexed(FSAs) because
 * they are not derived from FSA files, they are derived from Constraint
 * ( context ) files.  )  Currently, since IndexedConstraints are
 * Indexed Fsas as well as Constraints, this interface does not provide
 * any additional information than the ConstraintSpecInterface provides --
 * in fact, this interface just extends the specification for a Constraint.
 */


public interface IndexedConstraintSpecInterface
    extends ConstraintSpecInterface {
}
