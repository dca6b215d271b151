package laser2.flavers.util;

import java.io.Serializable;

/**
 * A specification naming the file that holds the artifact.  Its test case
 * line is the prefix followed by the file name.  Specs are ordered and
 * equal by prefix and file name.
 */
public abstract class AbstractFileSpec implements SpecInterface, Serializable {
  private static final long serialVersionUID = 1L;
  private String fileName;

  public AbstractFileSpec(String fileName) {
    this.fileName = fileName;
  }

  public String getFileName() {
    return this.fileName;
  }

  /** Returns the file name without folders: the name of the file in its
   * system's folder, with its extension.
   * @return the base name.
   */
  public String getBaseName() {
    return new java.io.File(this.fileName).getName();
  }

  public String getName() {
    return this.getBaseName();
  }

  public String getSpecType() {
    return this.getSpecPrefix();
  }

  public String toSpec() {
    return this.fileName;
  }

  public String toTestCase() {
    return this.getSpecPrefix() + " " + this.fileName;
  }

  /** Creates a spec of the same class for another file.
   * @param fileName the file.
   * @return the spec.
   */
  public abstract AbstractFileSpec createFileSpec(String fileName);

  /** Returns the test case keyword of this kind of spec.
   * @return the keyword.
   */
  public abstract String getSpecPrefix();

  public abstract String getSpecExtension();

  public int compareTo(Object other) {
    return this.toTestCase().compareTo(((SpecInterface)other).toTestCase());
  }

  public boolean equals(Object other) {
    return other instanceof AbstractFileSpec
      && this.toTestCase().equals(((AbstractFileSpec)other).toTestCase());
  }

  public int hashCode() {
    return this.toTestCase().hashCode();
  }

  public String toString() {
    return this.toTestCase();
  }
}
