package laser2.flavers.util;

import java.io.Serializable;

/**
 * Specification of an intermediate representation built from the sources.
 * Its test case line is its kind followed by its text.
 */
public abstract class AbstractIRSpec extends AbstractFileSpec implements Serializable {
  private static final long serialVersionUID = 1L;

  public AbstractIRSpec(String fileName) {
    super(fileName);
  }

  public String toTestCase() {
    return this.getSpecType() + " " + this.toSpec();
  }

  public int compareTo(Object other) {
    return this.toTestCase().compareTo(((SpecInterface)other).toTestCase());
  }

  public String toString() {
    return this.toTestCase();
  }
}
