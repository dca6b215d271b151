/*
 * Long option with a default, made repeatable or not at construction. When it is repeatable, each
 * parsed text adds a value, and getLongValue returns only the first one, or the default when none
 * is given.
 */
package laser2.util.argument;

/**
 * A long integer argument with a default value.
 */
public class LongOption extends Argument {
  private static final long serialVersionUID = 1L;
  private Long defaultValue;

  public LongOption(String name, long defaultValue, boolean repeatable, String helpMessage) {
    super(name, repeatable, helpMessage);
    this.defaultValue = Long.valueOf(defaultValue);
  }

  public boolean isOption() {
    return true;
  }

  public Object getDefault() {
    return this.defaultValue;
  }

  public Long getLongValue() {
    return (Long)this.getValue();
  }

  protected Object convert(String text) throws ArgumentFormatException {
    try {
      // The text is trimmed, so " 12" gives 12. Text that is not an integer, or is beyond the long
      // range, raises ArgumentFormatException.
      return Long.valueOf(text.trim());
    }
    catch (NumberFormatException nfe) {
      throw new ArgumentFormatException(getName() + " takes an integer, not " + text, nfe);
    }
  }

  protected void checkValue(Object value) throws ArgumentFormatException {
    // An Integer fails here, so values must be given as Long.
    if (!(value instanceof Long)) {
      throw new ArgumentFormatException(getName() + " takes a long integer, not " + value);
    }
  }
}
