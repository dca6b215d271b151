package laser2.flavers.tabuilder;

import java.io.Serializable;

import laser2.flavers.constraint.ConstraintSpecInterface;

/**
 * Specification of the task automaton of one task.  Its test case line is
 * <code>task_constraint TASK</code>.
 */
public class TASpec implements ConstraintSpecInterface, Serializable {
  private static final long serialVersionUID = 1L;
  public static final String TASK_CONSTRAINT = "task_constraint";
  public static final String TASK_CONSTRAINT_EXTENSION = ".ta";
  private String taskName;

  public TASpec(String taskName) {
    this.taskName = taskName;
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
