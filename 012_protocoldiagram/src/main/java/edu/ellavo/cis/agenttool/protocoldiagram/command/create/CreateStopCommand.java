/*
 * Attaches a stop to a protocol class as an undoable command, centering it horizontally on the
 * class.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.command.create;

import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateStopCommand extends Command {
	private final Stop stop;

	private final Rectangle bounds;

	private final ProtocolClass parent;

	public CreateStopCommand(Stop stop, Rectangle bounds, ProtocolClass parent) {
		super();
		this.stop = stop;
		this.bounds = bounds;
		this.parent = parent;
	}

	@Override
	public void execute() {
		if (stop.getName().equals(""))
			stop.setName("Stop");
		stop.setParent(parent);
		parent.addStop(stop);
		// The 28-wide stop is centered by subtracting half its width from the parent's middle, so
		// a parent 100 wide gives x = 50 - 14 = 36. The y value comes from the request.
		stop.setBounds(new Rectangle(((parent.getBounds().width / 2) - 14),
				bounds.y, 28, 40));
	}

	@Override
	public void undo() {
		parent.removeStop(stop);
	}

}
