package laser2.flavers.indexedconstraint;

import laser2.flavers.util.AbstractFileSpec;

/**
 * This class represents an FileSpec that is a Context Constraint that is
 * Indexed.  ( Note that it is not an IndexedFsa spec since it is represented
 * by a Constraint file specification. )
 */
public class IndexedConstraintFileSpec
  extends AbstractFileSpec implements IndexedConstraintSpecInterface {

  /**
   * All objects of this class are Serializable.
   */
  private static final long serialVersionUID = 3257569503247283762L;


  /**
   * Prefix for all files of this class of IndexedFsa.
   */
  public static final String INDEXED_CONSTRAINT_PREFIX = "iconstraint";


  /**
   * Extension for all files of this class of IndexedFsa.
   */
  public static final String INDEXED_CONSTRAINT_EXTENSION = ".ica";


  /**
   * Create a new IndexedConstraintFileSpec, given a filename.
   * @param filename a filename for an IndexedConstraint
   */
  public IndexedConstraintFileSpec ( String filename ) {
    super( filename );
  }


  /**
   * Create new AbstractFileSpec from a filename.
   * @param filename a filename
   * @return the newly-created AbstractFileSpec
   */
  public AbstractFileSpec createFileSpec( String filename ) {
    // Returns this subclass, so specs made through the factory keep the "iconstraint" prefix and
    // ".ica" extension.
    return ( new IndexedConstraintFileSpec( filename ) );
  }


  /**
   * Get the specification prefix for IndexedConstraint,
   * which is "iconstraint".
   * @return the specification prefix for IndexedConstraint
   */
  public String getSpecPrefix() {
    return ( IndexedConstraintFileSpec.INDEXED_CONSTRAINT_PREFIX );
  }


  /**
   * Get the specification extension for IndexedConstraint.
   * The specification extension for an IndexedConstraint
   * is ".ica".
   * @return the specification extension for IndexedConstraint
   */
  public String getSpecExtension() {
    // This spec extension is separate from IndexedConstraint's own ".cxt" or ".icxt" artifact
    // extensions.
    return ( IndexedConstraintFileSpec.INDEXED_CONSTRAINT_EXTENSION );
  }


}
