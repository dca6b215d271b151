package laser2.util;

import java.io.File;

/**
 * File name helpers.
 */
public class FileUtils {
  /** Returns a file name without its folders and its extension.
   * @param path the path.
   * @return the base name.
   */
  public static String getBaseName(String path) {
    String name = new File(path).getName();
    int dot = name.lastIndexOf('.');
    if (dot > 0) {
      name = name.substring(0, dot);
    }
    return name;
  }

  /** Returns a file name without its folders and without the given extension.
   * @param path the path.
   * @param extension the extension to strip, if the name ends with it.
   * @return the base name.
   */
  public static String getBaseName(String path, String extension) {
    String name = new File(path).getName();
    if (extension != null && name.endsWith(extension)) {
      name = name.substring(0, name.length() - extension.length());
    }
    return name;
  }
}
