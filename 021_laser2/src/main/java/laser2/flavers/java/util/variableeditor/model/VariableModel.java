/*
 * Represents one variable row built from a translated variable. It shows six read-only columns:
 * whether the variable is modeled, its name, thread, kind, type and heuristic string. The
 * heuristic string is the simple class name of the variable's current heuristic, with the suffix
 * added when the options hold an explicit setting for that thread and name. Changing the heuristic
 * edits the options of a newly built table, resetting or setting this variable's entry, and asks
 * the table model to rebuild every row from them, which replaces this object.
 */
package laser2.flavers.java.util.variableeditor.model;

import laser2.flavers.java.tfg.translator.FlaversTransVar;
import laser2.flavers.java.tfg.translator.FlaversTransVarTable;
import laser2.flavers.java.util.JavaFEOptions;
import laser2.util.ClassUtils;
import laser2.util.InternalError;

public class VariableModel extends AbstractFlaversTransVarHeuristicModel {

  public static final String ENTITY_NAME = "Variable-level";

  public static final int MODELED = 0;
  public static final int NAME = 1;
  public static final int THREAD = 2;
  public static final int KIND = 3;
  public static final int TYPE = 4;
  public static final int FLAVERS_TRANS_VAR_HEURISTIC = 5;

  private VariableTableModel varTableModel_;
  private FlaversTransVar var_;
  private String varHeuristic_;

  protected VariableModel(VariableTableModel varTableModel, FlaversTransVar var) {
    super();
    varTableModel_ = varTableModel;
    var_ = var;
    // The displayed name comes from the heuristic object the variable holds; the suffix is added
    // below only when the options record an explicit choice.
    varHeuristic_ = ClassUtils.getSimpleName(var_.getFlaversTransVarHeuristic().getClass());
    if(getVariableTableModel().internalGetFlaversTransVarTable().getConfig().isSetVariable(getThread(), getName())) {
      varHeuristic_ = varHeuristic_ + FLAVERS_TRANS_VAR_HEURISTIC_SET_SUFFIX;
    }
  }

  protected VariableTableModel getVariableTableModel() {
    return varTableModel_;
  }

  protected FlaversTransVar getFlaversTransVar() {
    return var_;
  }

  /**
   * Returns "X" for a modeled variable and an empty string otherwise, so the column stays a String
   * that the comparator can sort.
   */
  public String getModeled() {
    String modeled = null;
    if(var_.isModeled()) {
      modeled = "X";
    }
    else {
      modeled = "";
    }
    return modeled;
  }

  public String getThread() {
    return var_.getBirThreadName();
  }

  public String getKind() {
    return var_.getKind();
  }

  public String getType() {
    return var_.getType().toString();
  }

  protected void apply() {
    // getFlaversTransVarTable builds a new table, so the options changed below come from that new
    // table, not from the one the rows were built from.
    FlaversTransVarTable varTable = getVariableTableModel().getFlaversTransVarTable();
    JavaFEOptions javaFEOpts = varTable.getConfig();

    // The reserved reset name clears the entry for this thread and name instead of storing a
    // class.
    if(varHeuristic_.equals(FLAVERS_TRANS_VAR_HEURISTIC_RESET_NAME)) {
      javaFEOpts.resetVariable(getThread(), getName());
    }
    else {
      try {
        Class varHeuristicClass =
          (Class) getFlaversTransVarHeuristicTable().get(varHeuristic_);
        javaFEOpts.setVariable(getThread(), getName(), varHeuristicClass);
      }
      catch(Exception e) {
        throw new InternalError("The FlaversTransVarHeuristic, " +
                                varHeuristic_ + ", was valid.", this, e);
      }
    }
    // A non-null edited name makes build fire INSERT, the event that VariableTablePanel listens
    // for to reload the root panel.
    getVariableTableModel().build(varTable.getSystem(), javaFEOpts, getName());
  }

  public String getEntity() {
    return ENTITY_NAME;
  }

  public String getName() {
    return var_.getName();
  }

  public String getFlaversTransVarHeuristic() {
    return varHeuristic_;
  }

  public void setFlaversTransVarHeuristic(String varHeuristic) {
    // A read-only table model or a null value leaves the row unchanged.
    if(getVariableTableModel().getEditable() && varHeuristic != null) {
      varHeuristic_ = varHeuristic;
      apply();
    }
  }

  /**
   * Index order matches VariableTableModel.COLUMN_NAMES, for example 5 is the heuristic column;
   * any other index throws.
   */
  protected Object getValueAt(int col) {
    Object value = null;
    switch(col) {
    case MODELED:
      value = getModeled();
      break;
    case NAME:
      value = getName();
      break;
    case THREAD:
      value = getThread();
      break;
    case KIND:
      value = getKind();
      break;
    case TYPE:
      value = getType();
      break;
    case FLAVERS_TRANS_VAR_HEURISTIC:
      value = getFlaversTransVarHeuristic();
      break;
    default:
      throw new IllegalArgumentException("Column, " + col + ", does not exist.");
    }
    return value;
  }

  /**
   * All six columns are read-only, so this always throws IllegalArgumentException.
   */
  protected void setValueAt(Object value, int col) {
    throw new IllegalArgumentException("Column, " + col + ", cannot be modified.");
  }

  protected boolean isCellEditable(int col) {
    return false;
  }
}
