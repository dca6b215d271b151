/*
 * Turns a creation request on the diagram canvas into the model command that adds an action,
 * capability or plan to the schema of the host edit part, placed at the request's constraint
 * rectangle.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.policy;

import edu.ellavo.cis.agenttool.capabilitydiagram.command.create.CreateActionCommand;
import edu.ellavo.cis.agenttool.capabilitydiagram.command.create.CreatePlanCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateCapabilityCommand;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;
import edu.ellavo.cis.agenttool.core.policy.CoreLayoutEditPolicy;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

public class LayoutEditPolicy extends CoreLayoutEditPolicy {
	/*
	 * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCreateCommand(CreateRequest)
	 */
	protected Command getCreateCommand(CreateRequest request) {
		ModelElement element = (ModelElement)request.getNewObject();
		// Dispatches on the new element's own type. Any other type falls to the default and yields
		// null, which GEF treats as a creation that is not allowed. The host model is cast to
		// Schema and the constraint to Rectangle, so a host whose model is not a Schema fails with
		// a ClassCastException.
		switch (element.getType()) {
			case ACTION:
				return new CreateActionCommand((CapabilityAction)element, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());	
			case CAPABILITY:
				return new CreateCapabilityCommand((Capability)element, 	(Rectangle)getConstraintFor(request), (Schema)getHost().getModel());
			case PLAN:
				return new CreatePlanCommand((Plan)element, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());
			default:
				break;
		}
		return null;
	}
}
