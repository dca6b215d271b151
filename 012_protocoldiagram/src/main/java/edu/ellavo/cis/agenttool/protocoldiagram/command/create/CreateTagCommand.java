/*
 * Creates a tag inside a schema or a frame as an undoable command. execute names it, positions it
 * and registers it with the parent through addChild or addTag, and undo reverses that
 * registration.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateTagCommand extends Command {
	private final Tag tag;

	private final Rectangle newBounds;

	private final PropertyAwareObject parent;

	public CreateTagCommand(Tag tag, Rectangle newBounds,
			PropertyAwareObject parent) {
		this.tag = tag;
		this.newBounds = newBounds;
		this.parent = parent;
	}

	@Override
	public void execute() {
		if (tag.getName().equals("")) {
			tag.setName("Tag");
		}
		tag.setParent(parent);
		// The tag's own current bounds decide its size. If it still has width and height -1, it
		// keeps that unsized state and takes only the new x and y; otherwise it takes the
		// requested bounds whole.
		Rectangle oldBounds = tag.getBounds();
		if (oldBounds.width == -1 && oldBounds.height == -1) {
			tag.setBounds(new Rectangle(newBounds.x, newBounds.y, -1, -1));
		} else {
			tag.setBounds(newBounds);
		}

		if (parent instanceof Schema) {
			((Schema) parent).addChild(tag);
		} else if (parent instanceof Frame) {
			((Frame) parent).addTag(tag);
		} else
			throw new IllegalArgumentException();
	}

	@Override
	public void undo() {
		if (parent instanceof Schema) {
			((Schema) parent).removeChild(tag);
		} else if (parent instanceof Frame) {
			((Frame) parent).removeTag(tag);
		} else
			throw new IllegalArgumentException();
	}
}
