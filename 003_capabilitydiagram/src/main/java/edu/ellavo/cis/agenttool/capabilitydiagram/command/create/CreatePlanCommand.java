package edu.ellavo.cis.agenttool.capabilitydiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Create a plan in the schema.
 * 
 */
public class CreatePlanCommand extends Command {

  private final Rectangle bounds;

  private final Plan plan;

  private final Schema schema;

  /**
   * Instantiates a new create plan command.
   * 
   * @param plan
   *          the plan
   * @param rect
   *          the rectangle to use
   * @param schema
   *          the parent schema
   */
  public CreatePlanCommand(final Plan plan, final Rectangle rect, final Schema schema) {
    this.plan = plan;
    this.bounds = rect;
    this.schema = schema;
  }

  /**
   * Create the plan.
   */
  @Override
  public void execute() {
    // Only an empty name gets a generated one; a name generated earlier is kept through undo, so
    // redo keeps it.
    if (plan.getName().equals("")) {
      plan.setName(schema.generateUniqueName("Plan"));
    }
    // Parent and bounds come before addChild so the plan is fully placed by the time the schema
    // holds it.
    plan.setParent(schema);
    plan.setBounds(bounds);
    schema.addChild(plan);
  }

  /**
   * Undo the creation of the plan.
   */
  @Override
  public void undo() {
    // Leaves parent, bounds and name set on the plan so that redo can add it back unchanged.
    schema.removeChild(plan);
  }
}
