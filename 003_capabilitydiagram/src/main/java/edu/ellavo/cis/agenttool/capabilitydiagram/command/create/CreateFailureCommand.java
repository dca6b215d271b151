package edu.ellavo.cis.agenttool.capabilitydiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.domain.Failure;

import org.eclipse.gef.commands.Command;

/**
 * Create a failure in the capability.
 * 
 */
public class CreateFailureCommand extends Command {

  private final Failure failure;

  private final Capability capability;

  /**
   * Instantiates a new create failure command.
   * 
   * @param capability
   *          the capability
   * @param failure
   *          the failure
   */
  public CreateFailureCommand(final Capability capability, final Failure failure) {
    this.capability = capability;
    this.failure = failure;
  }

  /**
   * Create the failure.
   */
  @Override
  public void execute() {
    // Redo calls this again with the same failure object that undo removed, so identity is kept
    // across undo and redo.
    capability.addFailure(failure);
  }

  /**
   * Undo the creation of the failure.
   */
  @Override
  public void undo() {
    // Undoes only the add done by execute; it assumes the failure is still in the capability.
    capability.removeFailure(failure);
  }
}
