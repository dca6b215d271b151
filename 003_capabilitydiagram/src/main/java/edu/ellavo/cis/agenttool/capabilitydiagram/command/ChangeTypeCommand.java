package edu.ellavo.cis.agenttool.capabilitydiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.Method;

import org.eclipse.gef.commands.Command;

/**
 * The command to change a method's output type.
 * 
 */
public class ChangeTypeCommand extends Command {

  private final Method method;

  private final String newType;

  private final String oldType;

  /**
   * Instantiates a new change method type command.
   * 
   * @param method
   *          the method
   * @param type
   *          the new type
   */
  public ChangeTypeCommand(final Method method, final String type) {
    this.method = method;
    // Read once when the command is built; undo writes this value back regardless of later edits
    // made outside this command.
    oldType = this.method.getType();
    this.newType = type;
  }

  /**
   * Change the method's type.
   */
  @Override
  public void execute() {
    // Also serves as redo, since no separate redo is defined.
    method.setType(newType);
  }

  /**
   * Change the method's type back !
   */
  @Override
  public void undo() {
    method.setType(oldType);
  }
}
