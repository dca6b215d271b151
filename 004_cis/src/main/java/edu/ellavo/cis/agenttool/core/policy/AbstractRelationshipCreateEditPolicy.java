/*
 * Supplies connection-editing behaviour shared by node edit policies for relationships. While a
 * relationship is being drawn, the feedback line uses a shortest-path router. When an end is
 * dragged onto the host element, a command moves the relationship's source or destination there.
 * Creating and completing new relationships is left to subclasses.
 */
package edu.ellavo.cis.agenttool.core.policy;

import edu.ellavo.cis.agenttool.core.command.MoveRelationshipDestCommand;
import edu.ellavo.cis.agenttool.core.command.MoveRelationshipSrcCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.draw2d.ConnectionRouter;
import org.eclipse.draw2d.ShortestPathConnectionRouter;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.gef.requests.ReconnectRequest;

public abstract class AbstractRelationshipCreateEditPolicy
extends GraphicalNodeEditPolicy
{
	// Protected Methods
	// -----------------
	protected ConnectionRouter getDummyConnectionRouter(CreateConnectionRequest request)
	{
		return new ShortestPathConnectionRouter(getLayer(LayerConstants.PRIMARY_LAYER));
	}

	protected Command getReconnectSourceCommand(ReconnectRequest request)
	{
		// The host is the element the end was dropped on, so its model becomes the new source; the
		// connection's model must be a Relationship and the host's a ModelElement.
		Relationship rel = (Relationship)request.getConnectionEditPart().getModel();
		ModelElement newParent = (ModelElement)getHost().getModel();

		return new MoveRelationshipSrcCommand(rel, newParent);
	}

	protected Command getReconnectTargetCommand(ReconnectRequest request)
	{
		Relationship rel = (Relationship)request.getConnectionEditPart().getModel();
		ModelElement newChild = (ModelElement)getHost().getModel();

		return new MoveRelationshipDestCommand(rel, newChild);
	}

}
