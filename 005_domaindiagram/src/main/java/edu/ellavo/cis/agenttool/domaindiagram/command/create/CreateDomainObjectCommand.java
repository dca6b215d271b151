package edu.ellavo.cis.agenttool.domaindiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command that places a new DomainObject in a Schema at the given bounds, naming it if it has no
 * name.
 */
public class CreateDomainObjectCommand extends Command {
	private final DomainObject obj;
	private final Rectangle bounds;
	private final Schema schema;

	/**
	 * The method sets up the {@link DomainObject} o to be added to the {@link Schema} object.
	 * 
	 * @param o
	 *            The {@link DomainObject} object to be included in the {@link Schema} object.
	 * @param r
	 *            The bounds of the new DomainObject in the Schema's parent cannonical diagram
	 * @param parent
	 *            The parent {@link Schema} object which will have the created object added to it
	 */
	public CreateDomainObjectCommand(final DomainObject o, Rectangle r, Schema parent) {
		super();
		this.obj = o;
		this.bounds = r;
		this.schema = parent;
	}

	@Override
	public void execute() {
		// An unnamed object gets a name unique within the schema, based on "Object"; undo keeps
		// the generated name.
		if (obj.getName().equals("")) {
			obj.setName(schema.generateUniqueName("Object"));
		}
		// Parent and bounds are set before the object is added, so listeners on the schema see a
		// fully placed child.
		obj.setParent(schema);
		obj.setBounds(bounds);
		schema.addChild(this.obj);
	}

	@Override
	public void undo() {
		// Only detaches the object; its parent, bounds and name stay as set by execute.
		schema.removeChild(obj);
	}

}
