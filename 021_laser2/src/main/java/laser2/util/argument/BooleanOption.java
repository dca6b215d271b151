/*
 * Boolean option that takes at most one value and falls back on the default fixed at construction.
 * Text is read by the toBoolean method of BooleanParameter, so "TRUE" or " false " are accepted
 * and anything else fails.
 */
package laser2.util.argument;

/**
 * A boolean argument with a default value.
 */
public class BooleanOption extends Argument {
  private static final long serialVersionUID = 1L;
  private Boolean defaultValue;

  public BooleanOption(String name, boolean defaultValue, String helpMessage) {
    super(name, false, helpMessage);
    this.defaultValue = Boolean.valueOf(defaultValue);
  }

  public boolean isOption() {
    return true;
  }

  public Object getDefault() {
    return this.defaultValue;
  }

  public Boolean getBooleanDefault() {
    return this.defaultValue;
  }

  public Boolean getBooleanValue() {
    // This never returns null, because getValue gives the non-null default when no value was
    // given.
    return (Boolean)this.getValue();
  }

  protected Object convert(String text) throws ArgumentFormatException {
    return BooleanParameter.toBoolean(getName(), text);
  }

  protected void checkValue(Object value) throws ArgumentFormatException {
    if (!(value instanceof Boolean)) {
      throw new ArgumentFormatException(getName() + " takes true or false, not " + value);
    }
  }
}
