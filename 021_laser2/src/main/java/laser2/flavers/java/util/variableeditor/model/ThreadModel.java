/*
 * Represents one thread-level row, named GLOBAL or after a thread, whose heuristic string is read
 * from the owning table model's options when the row is created. Setting a new heuristic writes it
 * into a clone of those options, either resetting the thread's entry or storing the matching
 * class. The table model then rebuilds every row from that clone, so the row objects are replaced
 * after each edit. Cells cannot be changed through setValueAt or isCellEditable; edits go through
 * setFlaversTransVarHeuristic.
 */
package laser2.flavers.java.util.variableeditor.model;

import laser2.flavers.java.util.JavaFEOptions;
import laser2.util.ClassUtils;
import laser2.util.InternalError;

public class ThreadModel extends AbstractFlaversTransVarHeuristicModel {

  public static final String ENTITY_NAME = "Thread-level";

  public static final int NAME = 0;
  public static final int FLAVERS_TRANS_VAR_HEURISTIC = 1;

  private ThreadTableModel threadTableModel_;

  private String name_;
  private String varHeuristic_;

  protected ThreadModel(ThreadTableModel threadTableModel, String name) {
    threadTableModel_ = threadTableModel;
    name_ = name;
    // Reads the table model's own options object rather than a clone, because it only reads from
    // it.
    varHeuristic_ =
      ClassUtils.getSimpleName(getThreadTableModel().internalGetJavaFEOptions().getVariables(getName()));
    // Marks an explicit setting: for example, a stored NeverFlaversTransVarHeuristic is displayed
    // as NeverFlaversTransVarHeuristic*.
    if(getThreadTableModel().internalGetJavaFEOptions().isSetVariables(getName())) {
      varHeuristic_ = varHeuristic_ + FLAVERS_TRANS_VAR_HEURISTIC_SET_SUFFIX;
    }
  }

  protected ThreadTableModel getThreadTableModel() {
    return threadTableModel_;
  }

  protected void apply() {
    // getJavaFEOptions returns a clone, so the table model's options stay unchanged until build
    // replaces them.
    JavaFEOptions javaFEOpts = getThreadTableModel().getJavaFEOptions();

    if(varHeuristic_.equals(FLAVERS_TRANS_VAR_HEURISTIC_RESET_NAME)) {
      javaFEOpts.resetVariables(getName());
    }
    else {
      try {
        Class varHeuristicClass =
          (Class) getFlaversTransVarHeuristicTable().get(varHeuristic_);
        javaFEOpts.setVariables(getName(), varHeuristicClass);
      }
      catch(Exception e) {
        throw new InternalError("The FlaversTransVarHeuristic, " +
                                varHeuristic_ + ", was valid.", this, e);
      }
    }
    // Passing this row's name makes build fire an INSERT event, which tells listeners that an edit
    // caused the rebuild.
    getThreadTableModel().build(getThreadTableModel().getSystem(), javaFEOpts,
                                 getName());
  }

  public String getEntity() {
    return ENTITY_NAME;
  }

  public String getName() {
    return name_;
  }

  public String getFlaversTransVarHeuristic() {
    return varHeuristic_;
  }

  public void setFlaversTransVarHeuristic(String varHeuristic) {
    // Ignored for a read-only table model or a null value, so nothing is applied.
    if(getThreadTableModel().getEditable() && varHeuristic != null) {
      varHeuristic_ = varHeuristic;
      apply();
    }
  }

  /**
   * Column indexes follow NAME and FLAVERS_TRANS_VAR_HEURISTIC, matching the order of
   * ThreadTableModel.COLUMN_NAMES; any other index throws.
   */
  public Object getValueAt(int col) {
    Object value = null;
    switch(col) {
    case NAME:
      value = getName();
      break;
    case FLAVERS_TRANS_VAR_HEURISTIC:
      value = getFlaversTransVarHeuristic();
      break;
    default:
      throw new IllegalArgumentException("Column, " + col + ", does not exist.");
    }
    return value;
  }

  public void setValueAt(Object value, int col) {
    throw new IllegalArgumentException("Column, " + col + ", cannot be modified.");
  }

  public boolean isCellEditable(int col) {
    return false;
  }
}
