package laser2.flavers.java.bext;

import laser2.flavers.util.AbstractFileSpec;
import laser2.flavers.util.AbstractIRSpec;

/**
 * Specification for BIR model files, identified by the "bir" prefix and the ".bir" extension.
 */
public class BextSpec extends AbstractIRSpec {
  // ======================================================================
  // Constants
  public final static String BIR_TRANS_SYSTEM = "bir";  
  
  // ======================================================================
  // Constructor
  /**
   * Constructs a model information object.
   */
  public BextSpec(String fileName) {
    super(fileName);
  }
  
  // ======================================================================
  // For AbstractFileSpec
  // ======================================================================
  
  /**
   * Creates a file specification of the appropriate type.
   * 
   * @param fileName
   *            the filename
   * @return a file specification of the appropriate type
   */
  public AbstractFileSpec createFileSpec(String fileName) {
    // Returns a new BextSpec, so specs created from this one keep the BIR prefix and extension.
    return new BextSpec(fileName);
  }

  /**
   * Returns the specification prefix which identifies the specification as
   * being of a particular type. This prefix is intended to be placed before the
   * specification name (<b>not</b> the specification's filename).
   * 
   * @return the specification prefix
   * @see #getSpecName()
   */
  public String getSpecPrefix() {
    // The prefix goes before the specification name, not before the file name.
    return BIR_TRANS_SYSTEM;
  }
  
  /**
   * Returns the specification's extension, including the ".".
   * 
   * @return the specification extension
   */
  public String getSpecExtension() {
    return ".bir";
  }
}
