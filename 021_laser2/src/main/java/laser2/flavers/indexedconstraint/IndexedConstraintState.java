package laser2.flavers.indexedconstraint;

import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedfsa.IndexedFsaState;

/**
 * A state in an IndexedConstraint.
 */
public class IndexedConstraintState extends IndexedFsaState {

  /**
   * All objects of this class are serializable.
   */
  private static final long serialVersionUID = 3282895139304096341L;

  /**
   * Create a new IndexedConstraintState that is a child of the specified
   * IndexedConstraint.
   * @param theFsa the parent
   * @throws IndexedFsaError
   */
  protected IndexedConstraintState ( IndexedConstraint theFsa )
      throws IndexedFsaError {
    super( theFsa );
  }

  /**
   * Create a new IndexedConstraintState that is a child of the specified
   * IndexedConstraint.  The IndexedFsaState will have self-loops on all
   * events if and only if selfLoopDefault is true.
   * @param theFsa the parent
   * @param selfLoopDefault does the state have self-loops on all events?
   * @throws IndexedFsaError
   */
  protected IndexedConstraintState ( IndexedConstraint theFsa,
                                     boolean selfLoopDefault )
      throws IndexedFsaError {
    super( theFsa, selfLoopDefault );
  }

  /**
   * Get the IndexedConstraint that is this IndexedConstraintState's parent.
   * @return the parent of this IndexedConstraintState
   */
  public IndexedConstraint getIndexedConstraint() {
    // Both constructors accept only an IndexedConstraint as parent. This cast therefore holds as
    // long as getIndexedFsa returns the parent given at construction.
    return ( ( IndexedConstraint ) getIndexedFsa() );
  }

  /**
   * Is this IndexedConstraintState an accepting state?
   * @return true if this IndexedConstraintState is accepting; false otherwise
   */
  public boolean isAccepting() {
    // Same answer as isAcceptState, under the constraint's own vocabulary.
    return ( isAcceptState() );
  }

  /**
   * Is this IndexedConstraintState the violation state?
   * @return true if this IndexedConstraintState is the violation state;
   * false otherwise
   */
  public boolean isViolation() {
    // This is identity, not equals. Only the one crash-state object counts as the violation,
    // whatever its label.
    if ( this.getIndexedConstraint().getViolationState() == this ) {
      return ( true );
    }
    return ( false );
  }

}
