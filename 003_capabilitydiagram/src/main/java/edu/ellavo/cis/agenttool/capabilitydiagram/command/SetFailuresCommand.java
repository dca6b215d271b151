package edu.ellavo.cis.agenttool.capabilitydiagram.command;

import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.domain.Failure;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * The command to change a capability's failures.
 * 
 */
public class SetFailuresCommand extends Command {

  private final Capability capability;

  private final List<Failure> newFailures;

  private final List<Failure> oldFailures;

  /**
   * Instantiates a new change capability failures command.
   * 
   * @param capability
   *          the capability
   * @param failures
   *          the new failures
   */
  public SetFailuresCommand(final Capability capability, final List<Failure> failures) {
    this.capability = capability;
    // Holds the reference returned by the getter, captured at construction; undo restores that
    // reference, so in-place edits to it would carry into the undone state.
    oldFailures = this.capability.getFailures();
    this.newFailures = failures;
  }

  /**
   * Change the capability's failures.
   */
  @Override
  public void execute() {
    // Stores the caller's list as given; changing it afterwards changes what execute and redo
    // apply.
    capability.setFailures(newFailures);
  }

  /**
   * Change the capability's failures back !
   */
  @Override
  public void undo() {
    capability.setFailures(oldFailures);
  }
}
