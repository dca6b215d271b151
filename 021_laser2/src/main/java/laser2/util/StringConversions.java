package laser2.util;

/**
 * Conversions of strings used when names are built from source text.
 */
public class StringConversions {
  /**
   * Returns <code>s</code> without any white space, so that it can serve as a name.
   */
  public static String removeSpaces(String s) {
    StringBuffer result = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      if (!Character.isWhitespace(s.charAt(i))) {
        result.append(s.charAt(i));
      }
    }
    return result.toString();
  }
}
