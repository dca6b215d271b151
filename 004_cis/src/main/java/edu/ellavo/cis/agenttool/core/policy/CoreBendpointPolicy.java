/*
 * Turns GEF bendpoint requests on a connection into commands that create, delete or move a
 * bendpoint of the underlying Relationship, passing the index from the request and, for create and
 * move, a location converted to the connection's coordinates.
 */
package edu.ellavo.cis.agenttool.core.policy;

import edu.ellavo.cis.agenttool.core.command.DeleteBendpointCommand;
import edu.ellavo.cis.agenttool.core.command.MoveBendpointCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateBendpointCommand;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editpolicies.BendpointEditPolicy;
import org.eclipse.gef.requests.BendpointRequest;

public class CoreBendpointPolicy
extends BendpointEditPolicy
{
	// Protected Methods
	// -----------------
	protected Command getCreateBendpointCommand(BendpointRequest request)
	{
		return new CreateBendpointCommand(getRelationship(request), request.getIndex(), getLocation(request));
	}

	protected Command getDeleteBendpointCommand(BendpointRequest request)
	{
		return new DeleteBendpointCommand(getRelationship(request), request.getIndex());
	}

	protected Command getMoveBendpointCommand(BendpointRequest request)
	{
		return new MoveBendpointCommand(getRelationship(request), request.getIndex(), getLocation(request));
	}

	// Private Methods
	// ---------------
	/**
	 * The request location is absolute; the model keeps bendpoints in the connection's coordinates.
	 */
	private Point getLocation(BendpointRequest request)
	{
		// The point is copied so that translating it leaves the point held by the request
		// unchanged.
		Point location = request.getLocation().getCopy();
		getConnection().translateToRelative(location);
		return location;
	}

	private Relationship getRelationship(BendpointRequest request)
	{
		// The request source is the connection's edit part, and its model must be a Relationship
		// or this cast throws ClassCastException.
		return (Relationship)request.getSource().getModel();
	}

}
