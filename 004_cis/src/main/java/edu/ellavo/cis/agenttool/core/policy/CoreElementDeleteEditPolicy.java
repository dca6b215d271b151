/*
 * Answers a delete request on an element's edit part with a command that deletes that element; the
 * host's model must be a ModelElement.
 */
package edu.ellavo.cis.agenttool.core.policy;

import edu.ellavo.cis.agenttool.core.command.DeleteElementCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.ComponentEditPolicy;
import org.eclipse.gef.requests.GroupRequest;

public class CoreElementDeleteEditPolicy
extends ComponentEditPolicy
{
	// Protected Methods
	// -----------------
	protected Command createDeleteCommand(GroupRequest request)
	{
		return new DeleteElementCommand((ModelElement)getHost().getModel());
	}

}
