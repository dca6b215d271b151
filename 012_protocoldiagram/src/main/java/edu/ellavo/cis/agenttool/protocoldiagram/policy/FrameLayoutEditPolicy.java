/*
 * Limits creation inside a frame host to alternatives, loops, references, markers and tags. Each
 * is turned into its matching create command with the bounds GEF computes for the request and the
 * host model as parent. Only getCreateCommand is replaced, so add, move and resize rules come from
 * LayoutEditPolicy. Agent classes, role classes and stops fall to the default here and get no
 * command.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.protocol.Alternative;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Loop;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.Reference;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateAlternativeCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateLoopCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateMarkerCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateReferenceCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateTagCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An edit policy that handles layouts for a protocol frame.
 */
public class FrameLayoutEditPolicy extends LayoutEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	@Override
	protected Command getCreateCommand(CreateRequest request) {
		// The creation factory must produce a ModelElement, since its type picks the command.
		ModelElement model = (ModelElement) request.getNewObject();
		switch (model.getType()) {
		case ALTERNATIVE:
			return new CreateAlternativeCommand((Alternative) model,
					(Rectangle) getConstraintFor(request),
					(PropertyAwareObject) getHost().getModel());
		case LOOP:
			return new CreateLoopCommand((Loop) model,
					(Rectangle) getConstraintFor(request),
					(PropertyAwareObject) getHost().getModel());
		case REFERENCE:
			return new CreateReferenceCommand((Reference) model,
					(Rectangle) getConstraintFor(request),
					(PropertyAwareObject) getHost().getModel());
		case MARKER:
			// Markers are the one case that casts the host model to Frame instead of
			// PropertyAwareObject, so the host's model must be a Frame. This matches the marker
			// rule for adds in LayoutEditPolicy.
			return new CreateMarkerCommand((Marker) model,
					(Rectangle) getConstraintFor(request),
					(Frame) getHost().getModel());
		case TAG:
			return new CreateTagCommand((Tag) model,
					(Rectangle) getConstraintFor(request),
					(PropertyAwareObject) getHost().getModel());
		// Returning null makes GEF treat the creation as not permitted.
		default:
			return null;
		}
	}
}
