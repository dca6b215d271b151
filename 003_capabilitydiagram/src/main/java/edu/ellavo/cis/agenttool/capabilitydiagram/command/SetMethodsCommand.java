package edu.ellavo.cis.agenttool.capabilitydiagram.command;

import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * The command to change an action's methods.
 * 
 */
public class SetMethodsCommand extends Command {

  private final CapabilityAction action;

  private final List<Method> newMethods;

  private final List<Method> oldMethods;

  /**
   * Instantiates a new change action methods command.
   * 
   * @param action
   *          the action
   * @param methods
   *          the new methods
   */
  public SetMethodsCommand(final CapabilityAction action, final List<Method> methods) {
    this.action = action;
    // Captured when the command is built, so undo returns to the methods held at that moment, as
    // whatever list reference the getter returned.
    oldMethods = this.action.getMethods();
    this.newMethods = methods;
  }

  /**
   * Change the action's methods.
   */
  @Override
  public void execute() {
    // Execute also acts as redo, reapplying the same list reference given to the constructor.
    action.setMethods(newMethods);
  }

  /**
   * Change the action's methods back !
   */
  @Override
  public void undo() {
    action.setMethods(oldMethods);
  }
}
