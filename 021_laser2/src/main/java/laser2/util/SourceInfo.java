package laser2.util;

import java.io.Serializable;

/**
 * Annotation giving the place in a source file that an object comes from.
 */
public class SourceInfo implements Annotation, Serializable {
  private static final long serialVersionUID = 1L;
  private String fileName;
  private int lineNumber;
  private int characterPosition;

  public SourceInfo() {
    this(null, -1, -1);
  }

  public SourceInfo(String fileName, int lineNumber, int characterPosition) {
    this.fileName = fileName;
    this.lineNumber = lineNumber;
    this.characterPosition = characterPosition;
  }

  public Annotation copy(Annotatable container) {
    return new SourceInfo(this.fileName, this.lineNumber, this.characterPosition);
  }

  public Object clone() {
    return new SourceInfo(this.fileName, this.lineNumber, this.characterPosition);
  }

  public String getFileName() {
    return this.fileName;
  }

  public void setFileName(String fileName) {
    this.fileName = fileName;
  }

  /** Returns the file name without folders, as it is kept in a system's source folder.
   * @return the base name, or <code>null</code>.
   */
  public String getBaseName() {
    if (this.fileName == null) {
      return null;
    }
    return FileUtils.getBaseName(this.fileName, null);
  }

  public int getLineNumber() {
    return this.lineNumber;
  }

  public void setLineNumber(int lineNumber) {
    this.lineNumber = lineNumber;
  }

  public int getCharacterPosition() {
    return this.characterPosition;
  }

  public void setCharacterPosition(int characterPosition) {
    this.characterPosition = characterPosition;
  }

  /** Returns the DOT attributes for this place.
   * @return the attribute text.
   */
  public String toDot() {
    return "file=\"" + this.fileName + "\", line=" + this.lineNumber
      + ", char=" + this.characterPosition;
  }

  public String toString() {
    return this.fileName + ":" + this.lineNumber;
  }
}
