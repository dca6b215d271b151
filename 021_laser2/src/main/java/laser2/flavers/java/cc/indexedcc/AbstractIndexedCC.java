package laser2.flavers.java.cc.indexedcc;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Iterator;
import java.util.SortedSet;

import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.java.cc.AbstractCC;
import laser2.flavers.java.cc.AbstractCCInfo;
import laser2.flavers.java.cc.CCException;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.LocalNode;
import laser2.util.FileUtils;
import laser2.util.PersistenceException;

/**
 * Base for CC automata over a JavaTfg. Holds the CC's info and provides the shared step that sends
 * a set of local nodes to the violation state.
 */
public abstract class AbstractIndexedCC extends IndexedConstraint {

  //
  // Constants
  //

  /**
   * The indexed CC file extension.
   */
  public static final String INDEXED_CC_EXTENSION = ".icc";

  /**
   * The line separator.
   */
  public static final String LS = System.getProperty("line.separator");
  
  //
  // Constructors
  //
  
  /**
   * Constructs a new IndexedFsa from the given CC and TFG.
   *
   * @param cc the AbstractCC to use to build the IndexedFsa.
   * @param tfg the JavaTfg to model.
   * @throws IndexedFsaError if an error occurs while building the IndexedFsa.
   */
  protected AbstractIndexedCC(AbstractCC cc,
			      JavaTfg tfg) throws IndexedFsaError {
    super(cc, tfg);
    // ccInfo_ is set only here, after the superclass constructor, so getCCInfo returns null until
    // then. The well-formedness check depends on it.
    initialize(cc);
    try {
      getCCInfo().checkWellformed(tfg);
    } catch (CCException cce) {
      // CC errors are wrapped so every constructor throws only IndexedFsaError.
      throw new IndexedFsaError(cce);
    }
  }

  //
  // Helper Methods for Constructors
  //

  /**
   * Initializes this IndexedConstraint.
   */
  protected void initialize(AbstractCC cc) {
    setCCInfo(cc.getCCInfo());
  }
  
  //
  // Attribute Getters and Setters
  //

  protected AbstractCCInfo getCCInfo() {
    return ccInfo_;
  }

  private void setCCInfo(AbstractCCInfo ccInfo) {
    ccInfo_ = ccInfo;
  }

  public String getDeclaringThreadName() {
    return getCCInfo().getDeclaringThreadName();
  }

  public boolean isGlobal() {
    return getCCInfo().isGlobal();
  }

  public boolean isLocal() {
    return getCCInfo().isLocal();
  }

  //
  // Other Methods
  // 
  
  /**
   * A helper method to set the transitions on the given local nodes
   * from the given state to the violation state.
   */
  protected void setViolationTransitions(IndexedConstraintState state, SortedSet localNodes)
  	throws IndexedFsaError {
    // For each local node, the transition on that node's ID goes to the violation state. An empty
    // set changes nothing.
    IndexedConstraintState violationState = getViolationState();
    Iterator localNodesItr = localNodes.iterator();
    while (localNodesItr.hasNext()) {
      LocalNode currentLocalNode = (LocalNode) localNodesItr.next();
      state.setTransition(currentLocalNode.getID(), violationState);
    }
  }
  
  //
  // Methods from IndexedConstraint
  //
  
  protected String toDotGraphAttributes(boolean showSelfLoops,
                                        boolean showToViolation) {
    // Subclasses append their own attribute lines after this one, each ending with LS.
    String toReturn = super.toDotGraphAttributes(showSelfLoops, showToViolation);
    toReturn += "declaring_thread_name = \"" + 
                getDeclaringThreadName() + "\";" + LS;
    return toReturn;
  }
  
  //
  // (De)Serialization Methods
  //
  
  /**
   * Returns true if the given filename is an indexed CC filename
   * (AbstractIndexedCC.INDEXED_CC_EXTENSION), and returns false
   * otherwise.
   */
  public static boolean isIndexedCC(final String fileName) {
    if (fileName == null) {
      return false;
    }
    // The extension test runs on the name after getBaseName with ".per", so a persisted name such
    // as "run.icc.per" is meant to count.
    String baseName =
      FileUtils.getBaseName(fileName, ".per");
    if (baseName.endsWith(INDEXED_CC_EXTENSION)) {
      return true;
    }
    return false;
  }

  public static Object readPersistent(String filename)
    throws IOException, PersistenceException {
    // The file stream is closed even when reading or the type check fails.
    BufferedInputStream in =
      new BufferedInputStream
      (new FileInputStream(filename));
    Object toReturn = null;
    try {
      toReturn = readPersistent(in);
    } finally {
      in.close();
    }
    return toReturn;
  }

  /**
   * Rebuilds an AbstractIndexedCC from its persistent storage.  This
   * method does not close the given stream.
   *
   * @param in the InputStream stream.
   * @return the IndexedFsa.
   * @throws PersistenceException if the persistent storage for this 
   *                              IndexedFsa is incompatible 
   */
  public static Object readPersistent(InputStream in) 
    throws IOException, PersistenceException {
    // The caller's stream is wrapped but not closed here.
    ObjectInputStream ois = new ObjectInputStream(in);
    Object toReturn = null;
    try {
      toReturn = ois.readObject();
      // Any object other than an AbstractIndexedCC is rejected and its class is named in the
      // message.
      if (!(toReturn instanceof AbstractIndexedCC)) {
	throw new PersistenceException
	  ("This is not an AbstractIndexedCC;  it is a " + 
	   (toReturn == null ? "null" : toReturn.getClass().getName()) + ".");
      }
    } catch (ClassNotFoundException cnfe) {
      // A missing class during deserialization is reported as a persistence error.
      throw new PersistenceException(cnfe);
    }
    return toReturn;
  }
  
  //
  // Private Attributes
  //
  
  private AbstractCCInfo ccInfo_;
  
  /**
   * To prevent compiler warnings.
   */
  private static final long serialVersionUID = -8606699243898487945L;
}
