/*
 * Defines seven boolean options, each with a command-line name, a default and a help text, and
 * registers them in the inherited argument set so they can be parsed alongside the analysis print
 * options. The getters unwrap the current values; PathNode.print reads index, event, source,
 * location, task and tuple to build each step's line.
 */
package laser2.flavers.findpath;

import laser2.flavers.analysis.AnalysisPrintOptions;
import laser2.util.argument.ArgumentFormatException;
import laser2.util.argument.ArgumentNotRepeatableException;
import laser2.util.argument.Arguments;
import laser2.util.argument.BooleanOption;

/**
 * Print options of a path: which parts of each path node are printed, and
 * whether the whole path or only its length is printed.
 */
public class PrintOptions extends AnalysisPrintOptions {
  private BooleanOption index;
  private BooleanOption event;
  private BooleanOption source;
  private BooleanOption location;
  private BooleanOption task;
  private BooleanOption tuple;
  private BooleanOption printPath;

  /**
   * Defaults turn index, event, task and print_path on and source, location and tuple off;
   * putArgument registers each option so initialize can later set it by name.
   */
  public PrintOptions() {
    super();
    index = new BooleanOption("index", true, "Print the index of each path node");
    event = new BooleanOption("event", true, "Print the event of each path node");
    source = new BooleanOption("source", false, "Print the source file of each path node");
    location = new BooleanOption("location", false,
      "Print the source line of each path node");
    task = new BooleanOption("task", true, "Print the tasks of each path node");
    tuple = new BooleanOption("tuple", false, "Print the FSA states of each path node");
    printPath = new BooleanOption("print_path", true,
      "Print the path, not only its length");
    putArgument(index);
    putArgument(event);
    putArgument(source);
    putArgument(location);
    putArgument(task);
    putArgument(tuple);
    putArgument(printPath);
  }

  public PrintOptions(Arguments args)
    throws ArgumentFormatException, ArgumentNotRepeatableException {
    // this() must run first so that every option exists and is registered before initialize copies
    // the parsed values into them.
    this();
    initialize(args);
  }

  /**
   * Starts from the defaults, then overwrites all seven options and the inherited statistics
   * setting, so the result does not depend on the defaults.
   */
  public PrintOptions(boolean index, boolean event, boolean source, boolean location,
      boolean task, boolean tuple, boolean printPath, boolean statistics)
    throws ArgumentFormatException, ArgumentNotRepeatableException {
    this();
    this.index.setValue(Boolean.valueOf(index));
    this.event.setValue(Boolean.valueOf(event));
    this.source.setValue(Boolean.valueOf(source));
    this.location.setValue(Boolean.valueOf(location));
    this.task.setValue(Boolean.valueOf(task));
    this.tuple.setValue(Boolean.valueOf(tuple));
    this.printPath.setValue(Boolean.valueOf(printPath));
    setStatistics(statistics);
  }

  public boolean getIndex() {
    return index.getBooleanValue().booleanValue();
  }

  public boolean getEvent() {
    return event.getBooleanValue().booleanValue();
  }

  /**
   * PathNode.print appends the file only when the node also has source info, so setting this alone
   * can print nothing.
   */
  public boolean getSource() {
    return source.getBooleanValue().booleanValue();
  }

  public boolean getLocation() {
    return location.getBooleanValue().booleanValue();
  }

  public boolean getTask() {
    return task.getBooleanValue().booleanValue();
  }

  public boolean getTuple() {
    return tuple.getBooleanValue().booleanValue();
  }

  public boolean getPrintPath() {
    return printPath.getBooleanValue().booleanValue();
  }
}
