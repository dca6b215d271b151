package edu.ellavo.cis.agenttool.capabilitydiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;

import org.eclipse.gef.commands.Command;

/**
 * Create an attribute in the capability.
 * 
 */
public class CreateAttributeCommand extends Command {

  private final Attribute attribute;

  private final Capability capability;

  /**
   * Instantiates a new attribute command.
   * 
   * @param capability
   *          the capability
   * @param attribute
   *          the attribute
   */
  public CreateAttributeCommand(final Capability capability, final Attribute attribute) {
    this.capability = capability;
    this.attribute = attribute;
  }

  /**
   * Create the attribute.
   */
  @Override
  public void execute() {
    // Adds the same attribute object on every execute, so redo re-adds the identical instance that
    // undo removed.
    capability.addAttribute(attribute);
  }

  /**
   * Undo the creation of the attribute.
   */
  @Override
  public void undo() {
    // Removes this exact attribute; undo is only meaningful after execute has added it.
    capability.removeAttribute(attribute);
  }
}
