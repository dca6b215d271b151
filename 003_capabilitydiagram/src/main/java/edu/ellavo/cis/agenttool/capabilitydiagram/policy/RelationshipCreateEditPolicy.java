/*
 * Builds relationship connections between capability, action and plan nodes in two steps. When a
 * connection starts on a host node, getConnectionCreateCommand makes a CreateRelationshipCommand
 * with the source model as parent and stores it on the request as the start command. When the
 * connection reaches a target, getConnectionCompleteCommand takes that same command back, checks
 * the target against the relationship type and sets the target model as child. A null result at
 * either step leaves GEF with no command, so the connection is refused.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.policy;

import edu.ellavo.cis.agenttool.capabilitydiagram.part.ActionPart;
import edu.ellavo.cis.agenttool.capabilitydiagram.part.CapabilityPart;
import edu.ellavo.cis.agenttool.capabilitydiagram.part.PlanPart;
import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Plan;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

/**
 * EditPolicy for handling relationship creation
 */
public class RelationshipCreateEditPolicy extends AbstractRelationshipCreateEditPolicy {
	/**
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCompleteCommand(CreateConnectionRequest)
	 */
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		EditPart target = request.getTargetEditPart();
		if (target == null || !(target instanceof AbstractModelElementPart))
			return null;
		
		// This cast relies on the start command stored by getConnectionCreateCommand. The same
		// command object is reused, so each accepted target overwrites the child set earlier.
		CreateRelationshipCommand cmd = (CreateRelationshipCommand)request.getStartCommand();
		ModelElement child = (ModelElement)target.getModel();
		
		switch (cmd.getType()) {
			// AGGREGATE falls through to COMPOSITE, so both accept only a capability target.
			case AGGREGATE:
			case COMPOSITE: {
				if (target instanceof CapabilityPart) {
					// Must be connecting a capability to another capability
					cmd.setChild(child);
					return cmd;
				}
			}
			break;
			case INHERITS: {
				// Inheritance must join two nodes of the same kind, judged by the parent model's
				// class and the target part's class: plan to plan is accepted, but plan to action
				// is not.
				if ((target instanceof PlanPart && cmd.getParent() instanceof Plan) ||
					    (target instanceof ActionPart && cmd.getParent() instanceof CapabilityAction) || 
					    (target instanceof CapabilityPart && cmd.getParent() instanceof Capability)) {
					cmd.setChild(child);
					return cmd;
				}
			}
			break;
			case PERFORMS: {
				if (target instanceof ActionPart || target instanceof PlanPart) {
					cmd.setChild(child);
					return cmd;
				}
			}
			break;
			default:
				break;
		}
		
		return null;
	}

	/**
	 * @see org.eclipse.gef.editpolicies.GraphicalNodeEditPolicy#getConnectionCreateCommand(CreateConnectionRequest)
	 */
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		EditPart source = getHost();
		if (source == null || !(source instanceof AbstractModelElementPart))
			return null;
		
		CreateRelationshipCommand cmd = null;
		Relationship.RelationshipType type = (Relationship.RelationshipType)request.getNewObjectType();
		ModelElement parent = (ModelElement)source.getModel();
		
		// Only INHERITS may start from any model element part. The other types need a capability
		// source; otherwise cmd stays null and nothing is stored on the request.
		switch (type) {
			case AGGREGATE: {
				if (source instanceof CapabilityPart)
					cmd = new CreateRelationshipCommand(parent, Relationship.RelationshipType.AGGREGATE);
			}
			break;
			case COMPOSITE: {
				if (source instanceof CapabilityPart)
					cmd = new CreateRelationshipCommand(parent, Relationship.RelationshipType.COMPOSITE);
			}
			break;
			case INHERITS: {
				cmd = new CreateRelationshipCommand(parent, Relationship.RelationshipType.INHERITS);
			}
			break;
			case PERFORMS: {
				if (source instanceof CapabilityPart)
					cmd = new CreateRelationshipCommand(parent, Relationship.RelationshipType.PERFORMS);
			}
			break;
			default:
				break;
		}
		
		if (cmd != null)
			request.setStartCommand(cmd);
		
		return cmd;
	}
}
