package edu.ellavo.cis.agenttool.capabilitydiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Create an action in the schema.
 * 
 */
public class CreateActionCommand extends Command {

  private final CapabilityAction action;

  private final Rectangle bounds;

  private final Schema schema;

  /**
   * Instantiates a new create action command.
   * 
   * @param action
   *          the action
   * @param rect
   *          the rectangle to use
   * @param schema
   *          the parent schema
   */
  public CreateActionCommand(final CapabilityAction action, final Rectangle rect,
      final Schema schema) {
    this.action = action;
    this.bounds = rect;
    this.schema = schema;
  }

  /**
   * Create the action.
   */
  @Override
  public void execute() {
    // A generated name is kept on undo, so redo skips this branch and reuses the same name. A null
    // name would throw here.
    if (action.getName().equals("")) {
      action.setName(schema.generateUniqueName("Action"));
    }
    // Parent and bounds are set before the child is added, so any listener reacting to addChild
    // sees a placed, parented action.
    action.setParent(schema);
    action.setBounds(bounds);
    schema.addChild(action);
  }

  /**
   * Undo the creation of the action.
   */
  @Override
  public void undo() {
    // Only detaches the action; its name, parent and bounds stay set for redo.
    schema.removeChild(action);
  }
}
