package edu.ellavo.cis.agenttool.capabilitydiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;

import org.eclipse.gef.commands.Command;

/**
 * Create a method in the action.
 * 
 */
public class CreateMethodCommand extends Command {

  private final CapabilityAction action;

  private final Method method;

  /**
   * Instantiates a new method command.
   * 
   * @param action
   *          the action
   * @param method
   *          the method
   */
  public CreateMethodCommand(final CapabilityAction action, final Method method) {
    this.action = action;
    this.method = method;
  }

  /**
   * Create the method.
   */
  @Override
  public void execute() {
    // Every execute adds this same method instance, so undo followed by redo restores the
    // identical object.
    action.addMethod(method);
  }

  /**
   * Undo the creation of the method.
   */
  @Override
  public void undo() {
    // Removal reverses only the addMethod above; call it after execute.
    action.removeMethod(method);
  }
}
