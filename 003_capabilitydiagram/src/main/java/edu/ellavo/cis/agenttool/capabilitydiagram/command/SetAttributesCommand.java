package edu.ellavo.cis.agenttool.capabilitydiagram.command;

import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;

import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * The command to change a capability's attributes.
 * 
 */
public class SetAttributesCommand extends Command {

  private final Capability capability;

  private final List<Attribute> newAttributes;

  private final List<Attribute> oldAttributes;

  /**
   * Instantiates a new change capability attributes command.
   * 
   * @param capability
   *          the capability
   * @param attributes
   *          the new attributes
   */
  public SetAttributesCommand(final Capability capability, final List<Attribute> attributes) {
    this.capability = capability;
    // Keeps whatever list reference the getter returns; if the capability hands out its live list
    // and it is later changed in place, undo restores those changes rather than the original
    // contents.
    oldAttributes = this.capability.getAttributes();
    this.newAttributes = attributes;
  }

  /**
   * Change the capability's attributes.
   */
  @Override
  public void execute() {
    // The list passed in is stored as given, so the caller should not modify it after creating the
    // command.
    capability.setAttributes(newAttributes);
  }

  /**
   * Change the capability's attributes back !
   */
  @Override
  public void undo() {
    capability.setAttributes(oldAttributes);
  }
}
