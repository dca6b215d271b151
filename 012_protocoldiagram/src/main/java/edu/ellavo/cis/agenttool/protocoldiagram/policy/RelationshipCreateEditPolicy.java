package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import edu.ellavo.cis.agenttool.core.command.MoveRelationshipDestCommand;
import edu.ellavo.cis.agenttool.core.command.MoveRelationshipSrcCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.command.create.CreateProtocolMessageCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.part.ClassPart;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

/**
 * This policy provides the methods for adding and reconnecting protocol
 * message relationships to the diagram.
 */
public class RelationshipCreateEditPolicy extends
		AbstractRelationshipCreateEditPolicy {

	/**
	 * Returns the command for completing a connection.
	 * 
	 * @param request
	 *            source completion request
	 * @return complete connection command
	 */
	@Override
	protected Command getConnectionCompleteCommand(
			CreateConnectionRequest request) {

		// Get the target (child) edit part.
		EditPart child = request.getTargetEditPart();

		// Target must exist & be a ClassPart.
		if (child != null && child instanceof ClassPart) {

			// The request has now started to complete.
			// The command will be (and was) setup when the request was
			// initiated.
			CreateProtocolMessageCommand cmd = (CreateProtocolMessageCommand) request
					.getStartCommand();

			// Set the location and cast the model element of the target.
			cmd.setLocation(request.getLocation());
			// The cast assumes every ClassPart model is a ModelElement; any other model type
			// throws ClassCastException here.
			ModelElement element = (ModelElement) child.getModel();

			// Lastly, set target based on protocol type and send back command.
			switch (cmd.getType()) {

			// Both message types attach the target the same way; they differ only in the type
			// fixed when the start command was built.
			case ASYNCHRONOUS:
				if (child instanceof ClassPart) {
					cmd.setChild(element);
					return cmd;
				}
				break;

			// The instanceof test repeats the outer check and always holds here, so both cases
			// return the command.
			case SYNCHRONOUS:
				if (child instanceof ClassPart) {
					cmd.setChild(element);
					return cmd;
				}
				break;
			}
		}

		// Reached when the target is missing or not a ClassPart, or the type matches neither case;
		// null rejects the connection at this target.
		return null;
	}

	/**
	 * Returns the command to type specific protocol message creation command.
	 * 
	 * @param request
	 *            source creation request
	 * @return create connection command
	 */
	@Override
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {

		// Get the source (parent) edit part.
		EditPart src = getHost();

		// Source must exist & be a ClassPart.
		if (src != null && src instanceof ClassPart) {

			// Declare the command that will be returned to the caller.
			CreateProtocolMessageCommand cmd = null;

			// Cast the model elements of the source edit part (must exist).
			ModelElement element = (ModelElement) src.getModel();

			// Depending on connection type, the command will differ.
			switch ((RelationshipType) request.getNewObjectType()) {

			// The type comes from the request's new object type; a value that is not a
			// RelationshipType throws ClassCastException.
			case ASYNCHRONOUS:
				// Create the asynchronous command.
				cmd = new CreateProtocolMessageCommand(element,
						RelationshipType.ASYNCHRONOUS);
				// A copy is stored so that later changes the tool makes to the request's point do
				// not move the stored location.
				cmd.setLocation(request.getLocation().getCopy());
				break;

			// Any other RelationshipType falls through both cases, leaving cmd null, so no start
			// command is saved.
			case SYNCHRONOUS:
				// Create the synchronous command.
				cmd = new CreateProtocolMessageCommand(element,
						RelationshipType.SYNCHRONOUS);
				cmd.setLocation(request.getLocation().getCopy());
				break;
			}

			// We are starting to create a relationship, thus, save the command
			// to the request so that the command can be accessed in the later
			// call to getConnectionCompleteCommand().
			if (cmd != null)
				request.setStartCommand(cmd);

			// Null here means the host cannot start this kind of connection; otherwise the same
			// instance is finished later by getConnectionCompleteCommand.
			return cmd;
		}

		// Sources other than a ClassPart cannot begin a protocol message.
		return null;
	}

	/**
	 * Returns the reconnect source command.
	 * 
	 * @param request
	 *            reconnect request
	 * @return reconnect source command
	 */
	@Override
	protected Command getReconnectSourceCommand(ReconnectRequest request) {

		// Retrieve and cast the related edit part & model element.
		Relationship rel = (Relationship) request.getConnectionEditPart()
				.getModel();

		// Retrieve and cast the new parent.
		ModelElement newParent = (ModelElement) getHost().getModel();

		// Return the move command, which also updates the relationship location.
		return relocate(rel, request.getLocation().getCopy(), new MoveRelationshipSrcCommand(rel, newParent));
	}

	/**
	 * Returns the reconnect target command.
	 * 
	 * @param request
	 *            reconnect request
	 * @return reconnect target command
	 */
	@Override
	protected Command getReconnectTargetCommand(ReconnectRequest request) {

		// Retrieve and cast the related edit part & model element.
		Relationship rel = (Relationship) request.getConnectionEditPart()
				.getModel();

		// Retrieve and cast the new child.
		ModelElement newChild = (ModelElement) getHost().getModel();

		// Return the move command, which also updates the relationship location.
		return relocate(rel, request.getLocation().getCopy(), new MoveRelationshipDestCommand(rel, newChild));
	}

	/**
	 * Chains before the move a command that sets the relationship location when it runs, and
	 * restores the old one on undo.
	 */
	private static Command relocate(final Relationship rel, final Point newLocation, Command move) {
		final Point oldLocation = rel.getLocation();
		return new Command() {
			@Override
			public void execute() {
				rel.setLocation(newLocation);
			}

			@Override
			public void undo() {
				rel.setLocation(oldLocation);
			}
		}.chain(move);
	}

}
