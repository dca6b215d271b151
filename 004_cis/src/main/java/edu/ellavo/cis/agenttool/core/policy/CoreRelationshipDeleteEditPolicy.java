/*
 * Answers a delete request on a connection edit part with a command that removes its relationship;
 * the connection's model must be a Relationship.
 */
package edu.ellavo.cis.agenttool.core.policy;

import edu.ellavo.cis.agenttool.core.command.DeleteRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ConnectionEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class CoreRelationshipDeleteEditPolicy
extends ConnectionEditPolicy
{
	// Protected Methods
	// -----------------
	protected Command getDeleteCommand(GroupRequest request)
	{
		return new DeleteRelationshipCommand((Relationship)getHost().getModel());
	}

}
