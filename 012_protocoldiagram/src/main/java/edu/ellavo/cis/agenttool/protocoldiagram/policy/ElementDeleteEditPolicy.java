/*
 * Supplies the delete command for a protocol diagram element. ComponentEditPolicy calls
 * createDeleteCommand on a delete request, and the host part's model is wrapped in a
 * DeleteProtocolElementCommand.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.policy;

import edu.ellavo.cis.agenttool.protocoldiagram.command.DeleteProtocolElementCommand;
import edu.ellavo.cis.agenttool.protocoldiagram.part.ProtocolModelElementPart;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

/**
 * @see org.eclipse.gef.editpolicies.ComponentEditPolicy
 */
public class ElementDeleteEditPolicy extends ComponentEditPolicy {

	protected Command createDeleteCommand(GroupRequest request) {
		// The group request is not read; only this host's own model is deleted, and the host must
		// be a ProtocolModelElementPart.
		return new DeleteProtocolElementCommand(
				((ProtocolModelElementPart) getHost()).getModel());
	}
}
