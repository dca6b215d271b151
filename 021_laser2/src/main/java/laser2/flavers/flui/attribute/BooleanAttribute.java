/*
 * Holds a name and a Boolean that can change; AttributesView shows it as a check box and writes
 * the box's state back only when OK is pressed.
 */
package laser2.flavers.flui.attribute;

import java.io.Serializable;

/**
 * A named boolean attribute.
 */
public class BooleanAttribute implements Serializable {
  private static final long serialVersionUID = 1L;
  private String name;
  private Boolean value;

  public BooleanAttribute(String name, Boolean value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return this.name;
  }

  public void setValue(Boolean value) {
    this.value = value;
  }

  public boolean booleanValue() {
    return this.value.booleanValue();
  }
}
