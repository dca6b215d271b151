package laser2.util.argument;

/**
 * A class argument: a class that is, extends or implements a given type, with a default class.
 */
public class JavaClassOption extends Argument {
  private static final long serialVersionUID = 1L;
  private Class type;
  private Class defaultValue;

  public JavaClassOption(String name, String helpMessage, Class type, Class defaultValue) {
    super(name, false, helpMessage);
    this.type = type;
    this.defaultValue = defaultValue;
  }

  public boolean isOption() {
    return true;
  }

  public Object getDefault() {
    return this.defaultValue;
  }

  public Class getClassDefault() {
    return this.defaultValue;
  }

  public Class getClassValue() {
    return (Class)this.getValue();
  }

  /** Creates an instance of the class in force with its no-argument constructor.
   * @return the instance.
   * @throws ArgumentException the class cannot be instantiated.
   */
  public Object getClassInstance() throws ArgumentException {
    try {
      return this.getClassValue().getDeclaredConstructor().newInstance();
    }
    catch (ReflectiveOperationException roe) {
      throw new ArgumentException("Cannot create an instance of " + this.getClassValue()
        + " for " + getName(), roe);
    }
  }

  protected Object convert(String text) throws ArgumentFormatException {
    try {
      return Class.forName(text.trim());
    }
    catch (ClassNotFoundException cnfe) {
      throw new ArgumentFormatException(getName() + ": no class " + text, cnfe);
    }
  }

  protected String format(Object value) {
    return ((Class)value).getName();
  }

  protected void checkValue(Object value) throws ArgumentFormatException {
    if (!(value instanceof Class) || !this.type.isAssignableFrom((Class)value)) {
      throw new ArgumentFormatException(getName() + " takes a class of type "
        + this.type.getName() + ", not " + value);
    }
  }
}
