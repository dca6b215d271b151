package laser2.flavers.util;

import java.io.Serializable;
import java.util.Comparator;

import laser2.util.FileUtils;

/**
 * Orders specifications by name.
 */
public class PropertyNameComparator implements Comparator, Serializable {
  private static final long serialVersionUID = 1L;
  private static final PropertyNameComparator COMPARATOR = new PropertyNameComparator();

  public static Comparator getPropertyNameComparator() {
    return COMPARATOR;
  }

  public int compare(Object first, Object second) {
    return name(first).compareTo(name(second));
  }

  /** A specification is looked up by itself or by the name of the property
   * it makes, its file name without extension.
   */
  private static String name(Object spec) {
    return spec instanceof String ? (String)spec : FileUtils.getBaseName(((SpecInterface)spec).getName());
  }
}
