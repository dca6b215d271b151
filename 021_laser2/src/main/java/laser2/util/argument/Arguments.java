package laser2.util.argument;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A named collection of arguments, in the order they were put.
 * <p>
 * Argument files hold one value a line, <code>name=value</code>; a repeatable
 * argument has a line for each value.  Blank lines and lines starting with
 * <code>#</code> are skipped.
 */
public class Arguments implements Cloneable, Serializable {
  private static final long serialVersionUID = 1L;
  /** Starts a comment line in an argument file. */
  public static final String COMMENT = "#";
  /** Separates the name from the value in an argument file. */
  public static final String SEPARATOR = "=";
  private String name;
  private StringBuffer help;
  private LinkedHashMap arguments;

  public Arguments() {
    this("", new StringBuffer());
  }

  public Arguments(String name, StringBuffer help) {
    this.name = name;
    this.help = help;
    this.arguments = new LinkedHashMap();
  }

  public String getName() {
    return this.name;
  }

  /** Adds an argument, replacing one of the same name.
   * @param argument the argument.
   */
  public void putArgument(Argument argument) {
    this.arguments.put(argument.getName(), argument);
  }

  /** Returns an argument by name.
   * @param name the name.
   * @return the argument, or <code>null</code>.
   */
  public Argument getArgument(String name) {
    return (Argument)this.arguments.get(name);
  }

  public int numberOfArguments() {
    return this.arguments.size();
  }

  /** Returns the arguments in the order they were put.
   * @return an iterator over the arguments.
   */
  public Iterator getArguments() {
    return this.arguments.values().iterator();
  }

  /** Returns the help text: the description, then each argument with its help message.
   * @return the help.
   */
  public String getHelp() {
    StringBuffer text = new StringBuffer(this.help);
    Iterator it = this.getArguments();
    while (it.hasNext()) {
      Argument arg = (Argument)it.next();
      text.append(System.getProperty("line.separator"));
      text.append("  " + arg.getName() + ": " + arg.getHelpMessage());
      if (arg.getDefault() != null) {
        text.append(" (default " + arg.format(arg.getDefault()) + ")");
      }
    }
    return text.toString();
  }

  /** Checks every argument.
   * @throws ArgumentFormatException an argument has no value or a wrong one.
   */
  public void check() throws ArgumentFormatException {
    Iterator it = this.getArguments();
    while (it.hasNext()) {
      ((Argument)it.next()).check();
    }
  }

  /** Removes the values of every argument. */
  public void clear() {
    Iterator it = this.getArguments();
    while (it.hasNext()) {
      ((Argument)it.next()).clear();
    }
  }

  /** Takes the values of the arguments of another collection, by name; an
   * argument the other collection lacks loses its values.
   * @param other the other collection.
   * @throws ArgumentFormatException a value does not fit.
   * @throws ArgumentNotRepeatableException too many values.
   */
  public void initialize(Arguments other)
    throws ArgumentFormatException, ArgumentNotRepeatableException {
    if (other == this) {
      return;
    }
    Iterator it = this.getArguments();
    while (it.hasNext()) {
      Argument arg = (Argument)it.next();
      Argument from = other.getArgument(arg.getName());
      if (from != null) {
        arg.initialize(from);
      }
      else {
        arg.clear();
      }
    }
  }

  /** Reads one <code>name=value</code> line.
   * @param spec the line.
   * @throws ArgumentFormatException the line is malformed, names no argument, or
   * its value does not fit.
   * @throws ArgumentNotRepeatableException the argument already has its value.
   */
  public void loadArgument(String spec)
    throws ArgumentFormatException, ArgumentNotRepeatableException {
    int separator = spec.indexOf(SEPARATOR);
    if (separator < 0) {
      throw new ArgumentFormatException("Expected name" + SEPARATOR + "value: " + spec);
    }
    String argName = spec.substring(0, separator).trim();
    Argument arg = this.getArgument(argName);
    if (arg == null) {
      throw new ArgumentFormatException("Unknown argument " + argName + " in " + this.name);
    }
    arg.parseValue(spec.substring(separator + 1).trim());
  }

  /** Replaces the values by those read from an argument file, then checks them.
   * @param file the file.
   * @throws ArgumentFormatException a line is wrong, or an argument lacks its value.
   * @throws ArgumentNotRepeatableException an argument is given twice.
   * @throws IOException the file cannot be read.
   */
  public void load(File file)
    throws ArgumentFormatException, ArgumentNotRepeatableException, IOException {
    this.clear();
    BufferedReader in = new BufferedReader(new FileReader(file));
    try {
      String line;
      while ((line = in.readLine()) != null) {
        line = line.trim();
        if (line.length() > 0 && !line.startsWith(COMMENT)) {
          this.loadArgument(line);
        }
      }
    }
    finally {
      in.close();
    }
    this.check();
  }

  /** Writes the values given to an argument file.
   * @param file the file.
   * @throws IOException the file cannot be written.
   */
  public void save(File file) throws IOException {
    Writer out = new BufferedWriter(new FileWriter(file));
    try {
      this.save(out);
    }
    finally {
      out.close();
    }
  }

  /** Writes the values given, one <code>name=value</code> line each.
   * @param out the writer.
   * @throws IOException the writer fails.
   */
  public void save(Writer out) throws IOException {
    Iterator it = this.getArguments();
    while (it.hasNext()) {
      List lines = ((Argument)it.next()).toLines();
      for (int i = 0; i < lines.size(); i++) {
        out.write((String)lines.get(i));
        out.write(System.getProperty("line.separator"));
      }
    }
    out.flush();
  }

  public Object clone() {
    try {
      Arguments copy = (Arguments)super.clone();
      copy.help = new StringBuffer(this.help.toString());
      copy.arguments = new LinkedHashMap();
      Iterator it = this.getArguments();
      while (it.hasNext()) {
        copy.putArgument((Argument)((Argument)it.next()).clone());
      }
      return copy;
    }
    catch (CloneNotSupportedException cnse) {
      throw new java.lang.InternalError(cnse.toString());
    }
  }

  public boolean equals(Object other) {
    if (!(other instanceof Arguments)) {
      return false;
    }
    return this.arguments.equals(((Arguments)other).arguments);
  }

  public int hashCode() {
    return this.arguments.hashCode();
  }

  public String toString() {
    return this.name + this.arguments.values();
  }
}
