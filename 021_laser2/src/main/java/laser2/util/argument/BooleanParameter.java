package laser2.util.argument;

/**
 * A boolean argument that must be given.
 */
public class BooleanParameter extends Argument {
  private static final long serialVersionUID = 1L;
  public BooleanParameter(String name, String helpMessage) {
    super(name, false, helpMessage);
  }

  public boolean isOption() {
    return false;
  }

  public Object getDefault() {
    return null;
  }

  public Boolean getBooleanValue() {
    return (Boolean)this.getValue();
  }

  /** Reads true or false, in any case.
   * @param name the argument name, for the message.
   * @param text the text.
   * @return the value.
   * @throws ArgumentFormatException the text is neither.
   */
  static Boolean toBoolean(String name, String text) throws ArgumentFormatException {
    if ("true".equalsIgnoreCase(text.trim())) {
      return Boolean.TRUE;
    }
    if ("false".equalsIgnoreCase(text.trim())) {
      return Boolean.FALSE;
    }
    throw new ArgumentFormatException(name + " takes true or false, not " + text);
  }

  protected Object convert(String text) throws ArgumentFormatException {
    return toBoolean(getName(), text);
  }

  protected void checkValue(Object value) throws ArgumentFormatException {
    if (!(value instanceof Boolean)) {
      throw new ArgumentFormatException(getName() + " takes true or false, not " + value);
    }
  }
}
