package laser2.flavers.tabuilder;

import java.io.Serializable;

import laser2.flavers.constraint.ConstraintSpecInterface;
import laser2.flavers.indexedconstraint.IndexedConstraintSpecInterface;

/**
 * Specification of the task automaton of one task.  Its test case line is
 * <code>task_constraint TASK</code>.
 */
public class TASpec implements IndexedConstraintSpecInterface, Serializable {
  private static final long serialVersionUID = 1L;
  public static final String TASK_CONSTRAINT = "task_constraint";
  public static final String TASK_CONSTRAINT_EXTENSION = ".ta";
  private String taskName;

  /** The name may come as the text of a <code>.ta</code> file: it is trimmed,
   * and a blank one is refused with an <code>IllegalArgumentException</code>.
   */
  public TASpec(String taskName) {
    if (taskName == null || taskName.trim().equals("")) {
      throw new IllegalArgumentException("The task name must be non-null and non-empty.");
    }
    this.taskName = taskName.trim();
  }

  public String getTaskName() {
    return this.taskName;
  }

  public String getName() {
    return this.taskName;
  }

  public String getSpecType() {
    return TASK_CONSTRAINT;
  }

  public String getSpecExtension() {
    return TASK_CONSTRAINT_EXTENSION;
  }

  public String toSpec() {
    return this.taskName;
  }

  public String toTestCase() {
    return TASK_CONSTRAINT + " " + this.taskName;
  }

  public int compareTo(Object other) {
    return this.toTestCase().compareTo(((ConstraintSpecInterface)other).toTestCase());
  }

  public boolean equals(Object other) {
    return other instanceof TASpec && this.taskName.equals(((TASpec)other).taskName);
  }

  public int hashCode() {
    return this.taskName.hashCode();
  }

  public String toString() {
    return this.toTestCase();
  }
}
