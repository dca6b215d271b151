/*
 * Text option, made repeatable or not at construction, whose default may be null. getStringValue
 * then returns null when nothing is given.
 */
package laser2.util.argument;

/**
 * A text argument with a default value, which may be <code>null</code>.
 */
public class StringOption extends Argument {
  private static final long serialVersionUID = 1L;
  private String defaultValue;

  public StringOption(String name, String defaultValue, boolean repeatable, String helpMessage) {
    super(name, repeatable, helpMessage);
    this.defaultValue = defaultValue;
  }

  public boolean isOption() {
    return true;
  }

  public Object getDefault() {
    return this.defaultValue;
  }

  public String getStringValue() {
    return (String)this.getValue();
  }

  protected Object convert(String text) {
    // The text is kept as given, spaces included. Arguments.loadArgument and
    // ArgumentTableModel.apply trim it before it reaches this method.
    return text;
  }

  protected void checkValue(Object value) throws ArgumentFormatException {
    // A null value fails here, even though the default may be null.
    if (!(value instanceof String)) {
      throw new ArgumentFormatException(getName() + " takes a text, not " + value);
    }
  }
}
