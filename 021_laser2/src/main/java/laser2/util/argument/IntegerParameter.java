/*
 * Integer parameter with no default and an empty help message, so Argument.check fails until one
 * value is given.
 */
package laser2.util.argument;

/**
 * An integer argument that must be given.
 */
public class IntegerParameter extends Argument {
  private static final long serialVersionUID = 1L;
  public IntegerParameter(String name) {
    super(name, false, "");
  }

  public boolean isOption() {
    return false;
  }

  public Object getDefault() {
    return null;
  }

  /**
   * Call this only after a value is given. Without one, getValue returns the null default, and
   * unboxing it throws NullPointerException.
   */
  public int getIntegerValue() {
    return ((Integer)this.getValue()).intValue();
  }

  protected Object convert(String text) throws ArgumentFormatException {
    try {
      // " 42" reads as 42. "4.2" or a number beyond the int range fails.
      return Integer.valueOf(text.trim());
    }
    catch (NumberFormatException nfe) {
      throw new ArgumentFormatException(getName() + " takes an integer, not " + text, nfe);
    }
  }

  protected void checkValue(Object value) throws ArgumentFormatException {
    if (!(value instanceof Integer)) {
      throw new ArgumentFormatException(getName() + " takes an integer, not " + value);
    }
  }
}
