/*
 * Builds the command for drawing a relationship between domain diagram nodes, in two steps on one
 * GEF connection request. When a connection starts on the host part, getConnectionCreateCommand
 * makes a CreateRelationshipCommand whose parent is the host's model element, and stores it as the
 * request's start command. When the connection ends on a target, getConnectionCompleteCommand
 * reads that same command back, checks the target against the relationship type, and sets the
 * target's model element as the child. Returning null at either step refuses the connection.
 */
package edu.ellavo.cis.agenttool.domaindiagram.policy;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.domaindiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.domaindiagram.part.AgentPart;
import edu.ellavo.cis.agenttool.domaindiagram.part.DomainModelElementPart;
import edu.ellavo.cis.agenttool.domaindiagram.part.DomainObjectPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

/**
 * Policy for handling the creation of a relationship between nodes.
 * 
 */
public class RelationshipCreateEditPolicy extends AbstractRelationshipCreateEditPolicy {

	/**
	 * Overriding implementation.
	 * @see AbstractRelationshipCreateEditPolicy#getConnectionCompleteCommand(CreateConnectionRequest)
	 */
	protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
		EditPart target = request.getTargetEditPart();
		if (target != null && target instanceof DomainModelElementPart) {
			// This is the command stored as the start command by getConnectionCreateCommand, so
			// its parent is the source element and its type is the one chosen when the connection
			// started.
			CreateRelationshipCommand cmd = (CreateRelationshipCommand) request.getStartCommand();
			ModelElement element = (ModelElement) target.getModel();
            switch (cmd.getType()) {
                case AGGREGATE:
                case COMPOSITE:
                    // Aggregate and composite also need a domain object at the source, so both
                    // ends must be domain objects.
                    if (target instanceof DomainObjectPart) {
                    	cmd.setChild(element);
                        return cmd;
                    }
                    break;

                // Association of either kind is accepted for any domain model element target.
                case ASSOCIATION:
                case ASSOCIATION_DIRECTED:
                	cmd.setChild(element);
                    return cmd;

                case INHERITS:
                    // Only these source and target pairings may inherit. For example, an Agent
                    // source may target an Agent or a DomainObject, but an Actor source may target
                    // only an Actor.
                    if ((target instanceof ActorPart && cmd.getParent() instanceof Actor) || 
                    		(target instanceof AgentPart && cmd.getParent() instanceof Agent) ||
                    		(target instanceof DomainObjectPart && cmd.getParent() instanceof DomainObject) ||
                    		(cmd.getParent() instanceof Agent && target instanceof DomainObjectPart)) {
                        cmd.setChild(element);
                        return cmd;
                    }
                    break;
            }
            // A rejected pairing returns null so the connection cannot be completed on this
            // target.
            return null;
		}
		return null;
	}

    /**
     * Overriding implementation.
     * @see AbstractRelationshipCreateEditPolicy#getConnectionCreateCommand(CreateConnectionRequest)
     */
	protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
		EditPart parent = getHost();
		if (parent != null && parent instanceof DomainModelElementPart) {
			CreateRelationshipCommand cmd = null;
			ModelElement element = (ModelElement) parent.getModel();
            // The new object type of a relationship creation request is taken to be a
            // RelationshipType.
            switch ((Relationship.RelationshipType) request.getNewObjectType()) {
                case AGGREGATE:
                    // Aggregate and composite cannot start from any part other than a domain
                    // object, so cmd stays null.
                    if (parent instanceof DomainObjectPart) {
                    	cmd = new CreateRelationshipCommand(element, Relationship.RelationshipType.AGGREGATE);
                    }
                    break;

                case ASSOCIATION:
                	cmd = new CreateRelationshipCommand(element, Relationship.RelationshipType.ASSOCIATION);
                	break;

                case ASSOCIATION_DIRECTED:
                	cmd = new CreateRelationshipCommand(element, Relationship.RelationshipType.ASSOCIATION_DIRECTED);
                    break;

                case COMPOSITE:
                    if (parent instanceof DomainObjectPart) {
                    	cmd = new CreateRelationshipCommand(element, Relationship.RelationshipType.COMPOSITE);
                    }
                    break;

                case INHERITS:
                	cmd = new CreateRelationshipCommand(element, Relationship.RelationshipType.INHERITS);
                    break;
            }
            // The start command is set only when a command was made, so a refused start leaves the
            // request without one.
            if (cmd != null) {
            	request.setStartCommand(cmd);
            }
            return cmd;

		}
		return null;
	}

}
