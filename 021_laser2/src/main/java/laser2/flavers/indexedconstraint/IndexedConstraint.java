package laser2.flavers.indexedconstraint;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

import laser2.flavers.constraint.Constraint;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.graph.tfg.TfgInterface;
import laser2.util.PersistenceException;

/**
 * An IndexedFsa that is a Constraint.
 */
public class IndexedConstraint extends IndexedFsa {


  /**
   * All objects of this class are Serializable.
   */
  private static final long serialVersionUID = 6528328338280869608L;


  /**
   * Default indicator of the kind of Constraint this is.
   */
  public static final String DEFAULT_CONSTRAINT_KIND = "context_constraint";


  /**
   * Default extension for this class of object.
   */
  public static final String DEFAULT_CONSTRAINT_EXTENSION = ".cxt";



  /**
   * Indicator of the kind of Constraint this is.  It's unclear that the
   * Constraints are parsed to some more explicit datatype, but since
   * extensions of this datatype (i.e. derivatives) probably wouldn't have
   * to do so either, this is probably okay.
   */
  private String constraintKind_;


  /**
   * Extension for this class of object.
   */
  private String constraintExtension_;


  /**
   * Is this IndexedConstraint self-loop based on whether or not the
   * TFG has a set of seen transitions?  See getTfgBased() method below
   * for more information.
   */
  private boolean tfgBased_;


  /**
   * Build a new IndexedConstraint from an existing Constraint and
   * TFG.
   * @param old the Constraint from which to build the IndexedConstraint
   * @param tfg an TfgInterface with a set of (legal) events
   * @throws IndexedFsaError
   */
  public IndexedConstraint ( Constraint old, TfgInterface tfg )
    throws IndexedFsaError {
    // The superclass builds the states from the Constraint and TFG first. The kind and extension
    // are then copied, and a null from the Constraint falls back to the class defaults.
    super( old, tfg );
    setConstraintKind( old.getConstraintKind() );
    setConstraintExtension( old.getConstraintExtension() );
    // An IndexedConstraint built over a TFG is TFG-based, so getArtifactType and
    // getArtifactExtension return the kind and extension unchanged.
    setTfgBased( true );

    // Set the name of the violation state to match that of the Constraint
    // that this IndexedFsa is based on.
    getViolationState().setStateLabel( old.getViolationState().getName() );
  }


  /**
   * Build a new, empty IndexedConstraint with a certain
   * number of nodes (that is, take events) in the TFG.
   * @param kind the kind of this Constraint
   * @param extension indicator of what kind of file extension
   * the IndexedConstraint should have when stored to disk
   * @param theTfgSize the number of nodes in the TFG
   * @throws IndexedFsaError
   */
  public IndexedConstraint ( String kind, String extension, int theTfgSize )
    throws IndexedFsaError {
    super( theTfgSize );
    setConstraintKind( kind );
    setConstraintExtension( extension );
    // An IndexedConstraint built from a TFG size is TFG-based, so its artifact type and extension
    // are the kind and extension unchanged.
    setTfgBased( true );

    // Set the name of the violation state to match the default for a
    // Constraint.
    getViolationState().setStateLabel( "violation" );
  }


  /**
   * Get the kind of Constraint this IndexedConstraint is.
   * @return the kind of Constraint this IndexedConstraint is
   */
  public String getConstraintKind() {
    return this.constraintKind_;
  }


  /**
   * Set the kind of Constraint with the specified kind.  If the specified
   * kind is null, use the default type for this object.
   * @param kind the kind of Constraint
   */
  protected void setConstraintKind( String kind ) {
    // Null becomes the default, so once set the kind is never null and getArtifactType never
    // builds a string from null.
    if ( kind == null )
      kind = IndexedConstraint.DEFAULT_CONSTRAINT_KIND;
    this.constraintKind_ = kind;
  }


  /**
   * Get the extension for this class of IndexedConstraint.
   * @return the extension for this class of IndexedConstraint
   */
  public String getConstraintExtension() {
    return this.constraintExtension_;
  }


  /**
   * Set the extension for this class of IndexedConstraint.  If specified
   * extension is null, use the default extension for this object.
   * @param theExtension the extension for this class of IndexedConstraint
   */
  protected void setConstraintExtension( String theExtension ) {
    // Null becomes the default, so the extension is never null. getArtifactExtension still needs
    // at least one character; an empty extension makes its charAt(0) throw.
    if ( theExtension == null )
      theExtension = IndexedConstraint.DEFAULT_CONSTRAINT_EXTENSION;
    this.constraintExtension_ = theExtension;
  }


  /**
   * Determine whether or not this IndexedConstraint is a TFG-based
   * IndexedConstraint or an IndexedConstraint based on external
   * information sources (such as an Indexing File).  Note that
   * there are only 2 classes of IndexedConstraints:  those
   * based on a TFG and those based on an Indexing File.
   * In a TFG-based IndexedConstraint, the violation state
   * does not have a self-loop for every event in the TFG.
   * Instead, only those events that have been seen in the TFG
   * have self-loops on the violation IndexedConstraintState.
   * See IndexedFsaState.outgoingTransitions_ for more
   * information.
   * @return true if this IndexedConstraint is TFG-based; false otherwise
   */
  public boolean getTfgBased() {
    return this.tfgBased_;
  }


  /**
   * Change whether or not this IndexedConstraint is a TFG-based
   * IndexedConstraint.  See the getTfgBased() method on this class
   * for what this really means.
   * @param tfgBased true if this IndexedConstraint is a TFG-based
   * IndexedConstraint; false otherwise
   */
  protected void setTfgBased( boolean tfgBased ) {
    this.tfgBased_ = tfgBased;
  }


  /**
   * Get the designated violation state for this IndexedConstraint.
   * @return the state on this IndexedConstraint that is a violation state
   */
  public IndexedConstraintState getViolationState() {
    // This cast holds only while the crash state is an IndexedConstraintState, as every state made
    // by createIndexedFsaState here is. Any other state type throws ClassCastException.
    return ( IndexedConstraintState ) getCrashState();
  }


  /**
   * Create a new IndexedConstraintState in this IndexedConstraint.
   * @param selfLoopDefault true if the new IndexedConstraintState
   * should have self-loops for all events; false otherwise
   * @return the newly-created IndexedConstraintState
   */
  public IndexedFsaState createIndexedFsaState( boolean selfLoopDefault ) throws
    IndexedFsaError {
    // States made through this factory are IndexedConstraintStates, which getViolationState and
    // IndexedConstraintState.isViolation rely on when they cast.
    IndexedConstraintState newState =
      new IndexedConstraintState( this, selfLoopDefault );
    return ( newState );
  }


  /**
   * Produce a Dot representation of this DirectedGraph's attributes.
   * @param showSelfLoops whether self-loops are shown
   * @param showToCrash whether transitions to the crash state are shown
   * @return this DirectedGraph's attributes in a Dot format
   */
  protected String toDotGraphAttributes( boolean showSelfLoops,
                                         boolean showToCrash ) {
    // The kind is quoted because it is free text; the boolean is written bare.
    String toReturn = super.toDotGraphAttributes( showSelfLoops, showToCrash );
    toReturn += "constraint_kind = \"" + getConstraintKind() + "\";\n";
    toReturn += "tfg_based = " + getTfgBased() + ";\n";
    return ( toReturn );
  }


  /**
   * Get the type of artifact this Indexed* represents/corresponds to.
   * @return the type of artifact this Indexed* represents/corresponds to
   */
  public String getArtifactType() {
    String artifactType = null;
    // With the default kind, a TFG-based constraint gives "context_constraint" and one that is not
    // gives "icontext_constraint".
    if ( getTfgBased() ) {
      artifactType = getConstraintKind();
    }
    else {
      artifactType = "i" + getConstraintKind();
    }
    return ( artifactType );
  }


  /**
   * Get the extension of the artifact that this Indexed* represents.
   * @return the extension of the artifact that this Indexed* represents
   */
  public String getArtifactExtension() {
    String artifactExtension = null;
    if ( getTfgBased() ) {
      artifactExtension = getConstraintExtension();
    }
    else {
      String constraintExtension = getConstraintExtension();
      // "i" goes after the first character, so the default ".cxt" becomes ".icxt".
      artifactExtension = String.valueOf( constraintExtension.charAt( 0 ) ) + "i" +
        constraintExtension.substring( 1 );
    }
    return ( artifactExtension );
  }


  /**
   * Read an IndexedConstraint from the named file.
   */
  public static Object readPersistent( String persistenceFilename )
    throws IOException, PersistenceException {
    BufferedInputStream in =
      new BufferedInputStream( new FileInputStream( persistenceFilename ) );

    Object toReturn = null;

    try {
      // The finally block closes the file whether reading succeeds, fails on I/O or throws
      // PersistenceException for the wrong type.
      toReturn = readPersistent( in );
    }
    finally {
      in.close();
    }

    return ( toReturn );
  }


  /**
   * Given a stream, de-serialize the Object and return it.  If the
   * Object in the stream is not a IndexedConstraint, throw a
   * PersistenceException.
   */
  public static Object readPersistent( InputStream in )
    throws IOException, PersistenceException {
    ObjectInputStream ois = new ObjectInputStream( in );

    Object toReturn = null;

    try {
      // The object is fully read before its type is checked. A non-IndexedConstraint is rejected
      // only after it has been built.
      toReturn = ois.readObject();
      if ( ( toReturn instanceof IndexedConstraint ) == false ) {
        throw new PersistenceException(
                                        "This is not an IndexedConstraint; it is a " +
                                        (toReturn == null ? "null" : toReturn.getClass().getName()) + "." );
      }
    }
    catch ( ClassNotFoundException cnfe ) {
      // A missing class is wrapped so that callers deal only with IOException and
      // PersistenceException.
      throw new PersistenceException( cnfe );
    }

    return ( toReturn );
  }

}
