/*
 * Lets a host whose model is a ProtocolClass create only Stop elements, building a
 * CreateStopCommand with the bounds GEF computes for the request. Every other element type gets no
 * command, while add, move and resize handling come unchanged from LayoutEditPolicy.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateStopCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class ClassLayoutEditPolicy extends LayoutEditPolicy {

	@Override
	protected Command getCreateCommand(CreateRequest request) {
		ModelElement model = (ModelElement) request.getNewObject();
		switch (model.getType()) {
		case STOP:
			// The host model is cast to ProtocolClass, so this policy must only sit on parts whose
			// model is one; otherwise a ClassCastException is thrown here.
			return new CreateStopCommand((Stop) model,
					(Rectangle) getConstraintFor(request),
					(ProtocolClass) getHost().getModel());
		// A null command makes GEF show the creation as not allowed.
		default:
			return null;
		}
	}
}
