/*
 * Places an alternative either in a schema or nested in a frame as an undoable command, adding and
 * later removing it through the method that matches the parent's type.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.Alternative;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateAlternativeCommand extends Command {
	private final Alternative alt;

	private final Rectangle bounds;

	private final PropertyAwareObject parent;

	public CreateAlternativeCommand(Alternative alternative,
			Rectangle bounds, PropertyAwareObject parent) {
		this.alt = alternative;
		this.bounds = bounds;
		this.parent = parent;
	}

	@Override
	public void execute() {
		if (alt.getName().equals("")) {
			alt.setName("Alternative");
		}
		alt.setParent(parent);
		// A width or height of -1 means no size was given, so only the position is kept and a
		// default 250 by 200 box is used.
		if (bounds.height != -1 && bounds.width != -1) {
			alt.setBounds(bounds);
		} else {
			alt.setBounds(new Rectangle(bounds.x, bounds.y, 250, 200));
		}
		// Any parent other than Schema or Frame throws, after setParent and setBounds have already
		// run.
		if (parent instanceof Schema) {
			((Schema) parent).addChild(alt);
		} else if (parent instanceof Frame) {
			((Frame) parent).addFrame(alt);
		} else
			throw new IllegalArgumentException();
	}

	@Override
	public void undo() {
		if (parent instanceof Schema) {
			((Schema) parent).removeChild(alt);
		} else if (parent instanceof Frame) {
			((Frame) parent).removeFrame(alt);
		} else
			throw new IllegalArgumentException();
	}
}
