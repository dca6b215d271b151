package laser2.flavers.util;

import java.io.Serializable;

/**
 * A specification of an artifact of an analysis problem: it has a name, a
 * kind and a line in a test case. It is saved with the artifacts that hold it.
 */
public interface SpecInterface extends Comparable, Serializable {
  public String getName();

  /** Returns the kind of artifact specified, the keyword of its test case line.
   * @return the kind.
   */
  public String getSpecType();

  public String getSpecExtension();

  /** Returns the text of this specification.
   * @return the text.
   */
  public String toSpec();

  /** Returns the test case line of this specification.
   * @return the line.
   */
  public String toTestCase();
}
