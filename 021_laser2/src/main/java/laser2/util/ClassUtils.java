package laser2.util;

/**
 * Helpers for class objects.
 */
public class ClassUtils {
  /**
   * Returns the name of <code>c</code> without its package.
   */
  public static String getSimpleName(Class c) {
    String name = c.getName();
    return name.substring(name.lastIndexOf('.') + 1);
  }
}
