/*
 * Shared constants for building analysis artifacts: header keys, the artifact separator, the
 * alphabet name, default directories and flags, and the platform's file and line separators.
 */
package laser2.flavers.analysis;

/**
 * <p> The <code>ArtifactBuilderConstants</code> contains constants used
 * when building analysis artifacts.
 *
 */
public interface ArtifactBuilderConstants {
  public static final String NAME_HEADER = "name";
  public static final String PROPERTY_HEADER = "property";
  public static final String CONSTRAINT_HEADER = "constraint";
  public static final String INDEXED_CONSTRAINT_HEADER = "iconstraint";
  public static final String TFG_HEADER = "tfg";
  
  public static final String ARTIFACT_SEPARATOR = " ";
  
  public static final String ALPHABET_NAME = "unified_alpha";
  
  /**
   * Read from the JVM's current working directory once, when the interface is initialized.
   */
  public static final String ROOT_DIRECTORY_DEFAULT =
    System.getProperty("user.dir");
  public static final String REPOSITORY_DIRECTORY_DEFAULT = "repository";
  /**
   * No default artifact directory is given, so this value is null.
   */
  public static final String ARTIFACT_DIRECTORY_DEFAULT = null;
  public static final boolean PERSISTENT_DEFAULT = false;
  public static final boolean VERBOSE_DEFAULT = true;
  
  public static final String FS = System.getProperty("file.separator");
  public static final String LS = System.getProperty("line.separator");
}
