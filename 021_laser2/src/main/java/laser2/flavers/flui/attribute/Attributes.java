package laser2.flavers.flui.attribute;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named group of attributes, shown and edited together.
 */
public class Attributes implements Serializable {
  private static final long serialVersionUID = 1L;
  private String name;
  private List attributes;

  public Attributes(String name) {
    this.name = name;
    this.attributes = new ArrayList();
  }

  public String getName() {
    return this.name;
  }

  /** Adds an attribute.
   * @param attribute the attribute.
   */
  public void addAttribute(BooleanAttribute attribute) {
    this.attributes.add(attribute);
  }

  /** Returns the attributes in the order they were added.
   * @return a copy of the list.
   */
  public List getAttributes() {
    return new ArrayList(this.attributes);
  }
}
