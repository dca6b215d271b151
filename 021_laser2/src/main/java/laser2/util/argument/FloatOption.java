/*
 * Float option with an empty help message that takes one value and falls back on its default when
 * none is given.
 */
package laser2.util.argument;

/**
 * A floating point argument with a default value.
 */
public class FloatOption extends Argument {
  private static final long serialVersionUID = 1L;
  private Float defaultValue;

  public FloatOption(String name, float defaultValue) {
    super(name, false, "");
    this.defaultValue = Float.valueOf(defaultValue);
  }

  public boolean isOption() {
    return true;
  }

  public Object getDefault() {
    return this.defaultValue;
  }

  public float getFloatValue() {
    // Unboxing here is safe without a value, since getValue then returns the non-null default.
    return ((Float)this.getValue()).floatValue();
  }

  protected Object convert(String text) throws ArgumentFormatException {
    try {
      // The text is trimmed first, so " 2.5 " reads as 2.5. Other text raises
      // ArgumentFormatException with the NumberFormatException as its cause.
      return Float.valueOf(text.trim());
    }
    catch (NumberFormatException nfe) {
      throw new ArgumentFormatException(getName() + " takes a number, not " + text, nfe);
    }
  }

  protected void checkValue(Object value) throws ArgumentFormatException {
    // Only a Float passes, so setValue with a Double fails.
    if (!(value instanceof Float)) {
      throw new ArgumentFormatException(getName() + " takes a float, not " + value);
    }
  }
}
