/*
 * Places a domain object in a schema at the given bounds as an undoable step, and undo only
 * removes it from the schema's children.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateDomainObjectCommand extends Command {
	
	private final Rectangle bounds;
	private final DomainObject obj;
	private final Schema schema;

	
	public CreateDomainObjectCommand(DomainObject obj, Rectangle bounds, Schema schema) {
		this.obj = obj;
		this.bounds = bounds;
		this.schema = schema;
	}

	
	@Override
	public void execute() {
		// An empty name is replaced with one from schema.generateUniqueName seeded with "Object",
		// so each new object gets a distinct default name.
		if (obj.getName().equals(""))
			obj.setName(schema.generateUniqueName("Object"));
		obj.setParent(schema);
		obj.setBounds(bounds);
		schema.addChild(obj);
	}

	
	public void undo() {
		schema.removeChild(obj);
	}
	
}
