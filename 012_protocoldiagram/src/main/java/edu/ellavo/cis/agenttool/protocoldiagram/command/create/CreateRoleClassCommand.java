/*
 * Adds a role class to a schema as an undoable command, taking a schema-generated name when the
 * name is empty and laying it out as a tall column.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.RoleClass;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateRoleClassCommand extends Command {
	private final RoleClass roleClass;
	private final Rectangle bounds;
	private final Schema schema;

	public CreateRoleClassCommand(RoleClass roleClass, Rectangle bounds,
			Schema schema) {
		this.roleClass = roleClass;
		this.bounds = bounds;
		this.schema = schema;

	}

	@Override
	public void execute() {
		if (roleClass.getName().equals("")) {
			roleClass.setName(schema.generateUniqueName("Role"));
		}
		roleClass.setParent(schema);
		// The drop y is ignored, and every role column starts at y 20 with a size of 100 by 600.
		// For example, x 250 gives (250, 20, 100, 600).
		roleClass.setBounds(new Rectangle(bounds.x, 20, 100, 600));
		schema.addChild(roleClass);
	}

	@Override
	public void undo() {
		schema.removeChild(roleClass);
	}

}
