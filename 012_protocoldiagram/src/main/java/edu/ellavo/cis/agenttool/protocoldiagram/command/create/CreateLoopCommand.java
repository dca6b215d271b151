/*
 * Creates a loop frame as an undoable command, with a parent that may be a schema or an enclosing
 * frame. execute and undo each pick addChild/removeChild or addFrame/removeFrame by testing the
 * parent's type.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Loop;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateLoopCommand extends Command {
	private final Loop loop;

	private final Rectangle bounds;

	private final PropertyAwareObject parent;

	public CreateLoopCommand(Loop loop, Rectangle bounds,
			PropertyAwareObject parent) {
		this.loop = loop;
		this.bounds = bounds;
		this.parent = parent;
	}

	@Override
	public void execute() {
		if (loop.getName().equals("")) {
			loop.setName("Loop");
		}
		loop.setParent(parent);
		// Both dimensions must be set for the given bounds to be kept. If either is -1, as in
		// bounds (30, 40, -1, -1), the loop gets (30, 40, 250, 200).
		if (bounds.height != -1 && bounds.width != -1) {
			loop.setBounds(bounds);
		} else {
			loop.setBounds(new Rectangle(bounds.x, bounds.y, 250, 200));
		}
		if (parent instanceof Schema) {
			((Schema) parent).addChild(loop);
		} else if (parent instanceof Frame) {
			((Frame) parent).addFrame(loop);
		} else
			throw new IllegalArgumentException();
	}

	@Override
	public void undo() {
		// Undo follows the same type test as execute, so a parent that is neither type throws here
		// too.
		if (parent instanceof Schema) {
			((Schema) parent).removeChild(loop);
		} else if (parent instanceof Frame) {
			((Frame) parent).removeFrame(loop);
		} else
			throw new IllegalArgumentException();
	}
}
