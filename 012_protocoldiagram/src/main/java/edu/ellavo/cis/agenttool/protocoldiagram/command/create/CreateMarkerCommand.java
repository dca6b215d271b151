/*
 * Adds a marker to a frame as an undoable command, stretching it across the frame's full width at
 * the requested height.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateMarkerCommand extends Command {
	private final Marker marker;

	private final Rectangle bounds;

	private final Frame parent;

	public CreateMarkerCommand(Marker marker, Rectangle bounds, Frame parent) {
		this.marker = marker;
		this.bounds = bounds;
		this.parent = parent;
	}

	@Override
	public void execute() {
		if (marker.getName().equals("")) {
			marker.setName("Marker");
		}
		marker.setParent(parent);
		parent.addMarker(marker);
		// Only bounds.y is used, because x is 0 and the width follows the parent. In a 300-wide
		// frame, a drop at y 80 yields (0, 80, 300, 15).
		marker.setBounds(new Rectangle(0, bounds.y, parent.getBounds().width,15));
	}

	@Override
	public void undo() {
		parent.removeMarker(marker);		
	}
}
