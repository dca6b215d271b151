package laser2.util.argument;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A named argument with its help message and the values actually given.
 * An option falls back on a default value; a parameter has none and must
 * be given a value.  Unless repeatable, an argument takes one value.
 */
public abstract class Argument implements Cloneable, Serializable {
  private static final long serialVersionUID = 1L;
  private String name;
  private String helpMessage;
  private boolean repeatable;
  private ArrayList values;

  protected Argument(String name, boolean repeatable, String helpMessage) {
    this.name = name;
    this.repeatable = repeatable;
    this.helpMessage = helpMessage;
    this.values = new ArrayList();
  }

  public String getName() {
    return this.name;
  }

  public String getHelpMessage() {
    return this.helpMessage;
  }

  public boolean isRepeatable() {
    return this.repeatable;
  }

  /** Returns whether the argument falls back on a default value.
   * @return <code>true</code> for an option.
   */
  public abstract boolean isOption();

  /** Returns the default value.
   * @return the default, or <code>null</code>.
   */
  public abstract Object getDefault();

  /** Converts a text into a value of this argument.
   * @param text the text.
   * @return the value.
   * @throws ArgumentFormatException the text is not a value of this argument.
   */
  protected abstract Object convert(String text) throws ArgumentFormatException;

  /** Checks that a value fits this argument.
   * @param value the value.
   * @throws ArgumentFormatException it does not.
   */
  protected abstract void checkValue(Object value) throws ArgumentFormatException;

  /** Converts the value back to the text that <code>parseValue</code> reads.
   * @param value the value.
   * @return the text.
   */
  protected String format(Object value) {
    return String.valueOf(value);
  }

  public int numberOfActualValues() {
    return this.values.size();
  }

  /** Returns the values given.
   * @return a copy of the list of values.
   */
  public List getActualValues() {
    return new ArrayList(this.values);
  }

  /** Returns the value in force: the first value given, else the default.
   * @return the value, or <code>null</code>.
   */
  public Object getValue() {
    if (this.values.isEmpty()) {
      return this.getDefault();
    }
    return this.values.get(0);
  }

  /** Adds a value.
   * @param value the value.
   * @throws ArgumentFormatException the value does not fit.
   * @throws ArgumentNotRepeatableException the argument already has its value.
   */
  public void setValue(Object value)
    throws ArgumentFormatException, ArgumentNotRepeatableException {
    if (!this.repeatable && !this.values.isEmpty()) {
      throw new ArgumentNotRepeatableException("Argument " + this.name
        + " takes only one value");
    }
    this.checkValue(value);
    this.values.add(value);
  }

  /** Adds a value given as text.
   * @param text the text.
   * @throws ArgumentFormatException the text is not a value of this argument.
   * @throws ArgumentNotRepeatableException the argument already has its value.
   */
  public void parseValue(String text)
    throws ArgumentFormatException, ArgumentNotRepeatableException {
    this.setValue(this.convert(text));
  }

  /** Checks that the argument has a value in force.
   * @throws ArgumentFormatException a parameter has no value.
   */
  public void check() throws ArgumentFormatException {
    if (this.values.isEmpty() && !this.isOption()) {
      throw new ArgumentFormatException("Parameter " + this.name + " has no value");
    }
    for (int i = 0; i < this.values.size(); i++) {
      this.checkValue(this.values.get(i));
    }
  }

  /** Removes the values given. */
  public void clear() {
    this.values.clear();
  }

  /** Replaces the values of this argument by those of another.
   * @param other an argument of the same name and class.
   * @throws ArgumentFormatException a value does not fit.
   * @throws ArgumentNotRepeatableException too many values.
   */
  public void initialize(Argument other)
    throws ArgumentFormatException, ArgumentNotRepeatableException {
    List copy = other.getActualValues();
    this.clear();
    for (int i = 0; i < copy.size(); i++) {
      this.setValue(copy.get(i));
    }
  }

  /** Returns the values given, as text lines <code>name=value</code>.
   * @return the lines.
   */
  public List toLines() {
    List lines = new ArrayList();
    for (int i = 0; i < this.values.size(); i++) {
      lines.add(this.name + "=" + this.format(this.values.get(i)));
    }
    return lines;
  }

  public Object clone() {
    try {
      Argument copy = (Argument)super.clone();
      copy.values = new ArrayList(this.values);
      return copy;
    }
    catch (CloneNotSupportedException cnse) {
      throw new java.lang.InternalError(cnse.toString());
    }
  }

  public boolean equals(Object other) {
    if (other == null || other.getClass() != this.getClass()) {
      return false;
    }
    Argument arg = (Argument)other;
    return this.name.equals(arg.name) && this.values.equals(arg.values)
      && (this.getDefault() == null ? arg.getDefault() == null
          : this.getDefault().equals(arg.getDefault()));
  }

  public int hashCode() {
    return this.name.hashCode();
  }

  public String toString() {
    return this.name + (this.isOption() ? " (option" : " (parameter")
      + (this.getDefault() != null ? ", default " + this.format(this.getDefault()) : "")
      + ") = " + this.values;
  }
}
