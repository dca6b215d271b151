package laser2.flavers.util;

/**
 * Specification of a source file of the analysed program.
 */
public class SourceFileSpec extends AbstractFileSpec {
  private static final long serialVersionUID = 1L;
  public static final String SOURCE_FILE = "source_file";

  public SourceFileSpec(String fileName) {
    super(fileName);
  }

  public AbstractFileSpec createFileSpec(String fileName) {
    return new SourceFileSpec(fileName);
  }

  public String getSpecPrefix() {
    return SOURCE_FILE;
  }

  /** Returns the extension of the file named.
   * @return the extension with its period, or the empty string.
   */
  public String getSpecExtension() {
    String name = getFileName();
    int dot = name.lastIndexOf('.');
    int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    return dot <= sep ? "" : name.substring(dot);
  }
}
