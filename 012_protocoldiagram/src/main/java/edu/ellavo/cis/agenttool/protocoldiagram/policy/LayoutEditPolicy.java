/*
 * Turns GEF layout requests on the protocol diagram into model commands for three actions:
 * creating a new element, adding an existing element under this host, and moving or resizing an
 * element. Each method switches on the element's type to pick a command. It returns null, which
 * GEF treats as not permitted, when the type, parent or constraint does not fit. Adding reuses the
 * create commands with the element's existing model object. FrameLayoutEditPolicy and
 * ClassLayoutEditPolicy extend this class and replace only the create step.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.protocol.AgentClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Alternative;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;
import edu.ellavo.cis.agenttool.core.model.protocol.Loop;
import edu.ellavo.cis.agenttool.core.model.protocol.Marker;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Reference;
import edu.ellavo.cis.agenttool.core.model.protocol.RoleClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.core.model.protocol.Tag;
import edu.ellavo.cis.agenttool.core.policy.CoreLayoutEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.command.MoveProtocolElementCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateAgentClassCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateAlternativeCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateLoopCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateMarkerCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateReferenceCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateRoleClassCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateStopCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateTagCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * An edit policy that handles layouts for the protocol diagram.
 */
public class LayoutEditPolicy extends CoreLayoutEditPolicy {

	/**
	 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createAddCommand(org.eclipse.gef.EditPart,
	 *      java.lang.Object)
	 */
	protected Command createAddCommand(EditPart child, Object constraint) {
		// Only Rectangle constraints, as an XY layout supplies, are handled.
		if (constraint instanceof Rectangle) {
			ModelElement element = (ModelElement) child.getModel();
			PropertyAwareObject newParent = (PropertyAwareObject) getHost()
					.getModel();

			// Parent rules by type: a Stop needs a ProtocolClass, and a Marker needs a Frame.
			// Alternatives, loops, references and tags need a Frame or the Schema. Agent and role
			// classes are not listed, so they are never added.
			switch (element.getType()) {
			case STOP:
				if (newParent instanceof ProtocolClass)
					return new CreateStopCommand((Stop) element,
							(Rectangle) constraint, (ProtocolClass) newParent);
				break;
			case ALTERNATIVE:
				if (newParent instanceof Frame || newParent instanceof Schema)
					return new CreateAlternativeCommand((Alternative) element,
							(Rectangle) constraint, newParent);
				break;
			case LOOP:
				if (newParent instanceof Frame || newParent instanceof Schema)
					return new CreateLoopCommand((Loop) element,
							(Rectangle) constraint, newParent);
				break;
			case REFERENCE:
				if (newParent instanceof Frame || newParent instanceof Schema)
					return new CreateReferenceCommand((Reference) element,
							(Rectangle) constraint, newParent);
				break;
			case TAG:
				if (newParent instanceof Frame || newParent instanceof Schema)
					return new CreateTagCommand((Tag) element,
							(Rectangle) constraint, newParent);
				break;
			case MARKER:
				if (newParent instanceof Frame)
					return new CreateMarkerCommand((Marker) element,
							(Rectangle) constraint, (Frame) newParent);
				break;
			}
		}
		// Reached for a non-rectangle constraint, an unlisted type, or a parent that failed its
		// type check.
		return null;
	}

	/**
	 * @param constraint
	 *            the figure's constraint is the same as its bounds
	 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createChangeConstraintCommand(org.eclipse.gef.EditPart,
	 *      java.lang.Object)
	 */
	protected Command createChangeConstraintCommand(EditPart child,
			Object constraint) {
		// sanity check
		if ((child.getModel() instanceof ModelElement)
				&& (constraint instanceof Rectangle)) {
			ModelElement element = (ModelElement) child.getModel();
			// reject size changes on elements that prohibit resizing
			Rectangle oldBounds = element.getBounds();
			Rectangle newBounds = (Rectangle) constraint;
			switch (element.getType()) {
			case ROLE_CLASS:
			case AGENT_CLASS:
				// Role and agent classes may change height but not width. For example, old width
				// 100 and new width 120 returns null, while a new width of 100 or -1 is accepted
				// with any height.
				if (oldBounds.width != newBounds.width
						&& newBounds.width != -1)
					return null;
				break;
			case MARKER:
			case STOP:
				// Markers and stops keep a fixed size both ways, so only a pure move or a -1
				// dimension gets a command.
				if ((oldBounds.width != newBounds.width && newBounds.width != -1)
						|| (oldBounds.height != newBounds.height && newBounds.height != -1))
					return null;
			}
			// Any other type, plus any class, marker or stop that passed the checks, is moved and
			// resized by one command holding the new bounds.
			return new MoveProtocolElementCommand(element, newBounds);
		}
		// Children whose model is not a ModelElement, or constraints that are not rectangles, get
		// no command.
		return null;
	}

	/**
	 * @see org.eclipse.gef.editpolicies.XYLayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		// The factory must produce a ModelElement, since its type picks the command below.
		ModelElement model = (ModelElement) request.getNewObject();
		switch (model.getType()) {
		case AGENT_CLASS:
			// Agent and role classes cast the host model to Schema, so creating them on any other
			// host throws ClassCastException. The remaining kinds accept any PropertyAwareObject
			// parent.
			return new CreateAgentClassCommand((AgentClass) model,
					(Rectangle) getConstraintFor(request), (Schema) getHost()
							.getModel());
		case ROLE_CLASS:
			return new CreateRoleClassCommand((RoleClass) model,
					(Rectangle) getConstraintFor(request), (Schema) getHost()
							.getModel());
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
		case TAG:
			return new CreateTagCommand((Tag) model,
					(Rectangle) getConstraintFor(request),
					(PropertyAwareObject) getHost().getModel());
		// Stops and markers land here, so they cannot be created directly on the diagram; only the
		// class and frame subclasses create them.
		default:
			return null;
		}
	}
}
