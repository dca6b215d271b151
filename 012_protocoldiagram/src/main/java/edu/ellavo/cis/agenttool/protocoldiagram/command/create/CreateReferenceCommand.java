/*
 * Creates a reference frame as an undoable command, placing it at the top of a schema or inside
 * another frame depending on the parent's runtime type.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Reference;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateReferenceCommand extends Command {
	private final Reference ref;

	private final Rectangle bounds;

	private final PropertyAwareObject parent;

	public CreateReferenceCommand(Reference ref, Rectangle bounds,
			PropertyAwareObject parent) {
		super();
		this.ref = ref;
		this.bounds = bounds;
		this.parent = parent;
	}

	@Override
	public void execute() {
		// An empty name gets the default "Reference". A name already set is kept, which also keeps
		// it across undo and redo, since undo only detaches the reference.
		if (ref.getName().equals(""))
			ref.setName("Reference");
		ref.setParent(parent);
		// The explicit size is used only when neither dimension is -1. Otherwise a 250 by 200
		// default sits at the given x and y.
		if (bounds.height != -1 && bounds.width != -1) {
			ref.setBounds(bounds);
		} else {
			ref.setBounds(new Rectangle(bounds.x, bounds.y, 250, 200));
		}
		if (parent instanceof Schema) {
			((Schema) parent).addChild(ref);
		} else if (parent instanceof Frame) {
			((Frame) parent).addFrame(ref);
		} else
			throw new IllegalArgumentException();
	}

	@Override
	public void undo() {
		if (parent instanceof Schema) {
			((Schema) parent).removeChild(ref);
		} else if (parent instanceof Frame) {
			((Frame) parent).removeFrame(ref);
		} else
			throw new IllegalArgumentException();
	}

}
