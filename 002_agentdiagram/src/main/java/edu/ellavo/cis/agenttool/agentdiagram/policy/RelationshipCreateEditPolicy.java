/*
 * Decides which relationship connections may be drawn between diagram elements, in two steps that
 * share one command through the connection request. When a connection starts,
 * getConnectionCreateCommand checks the relationship type against the source part and, if allowed,
 * builds a CreateRelationshipCommand with the source model as parent and stores it on the request.
 * When the connection ends on a target, getConnectionCompleteCommand takes that stored command
 * back, checks the same type against the target part, sets the target model as the child and
 * returns the command. A null result in either step means the connection cannot be made.
 */
package edu.ellavo.cis.agenttool.agentdiagram.policy;

import edu.ellavo.cis.agenttool.agentdiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.AgentPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.CapabilityPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.ModelElementPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.OrganizationPart;
import edu.ellavo.cis.agenttool.agentdiagram.part.RolePart;
import edu.ellavo.cis.agenttool.agentdiagram.part.ServicePart;
import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

/**
 * Handles the creation of relationships (the connections between the diagram elements).
 */
public class RelationshipCreateEditPolicy
    extends AbstractRelationshipCreateEditPolicy
{

    /**
     * {@inheritDoc}
     */
    protected Command getConnectionCompleteCommand( final CreateConnectionRequest request )
    {

        // The target may be null or a part that is not a ModelElementPart, such as the diagram
        // itself; both cases fall through to the final null.
        EditPart child = request.getTargetEditPart();
        // If we've got a model element,
        if( child != null && child instanceof ModelElementPart )
        {
        	// Get the command to create the connection and set the child.
            CreateRelationshipCommand cmd = ( CreateRelationshipCommand )request.getStartCommand();
            // The start command is assumed to be the CreateRelationshipCommand stored by
            // getConnectionCreateCommand, so its parent is the source model and its type is
            // already fixed.
            ModelElement element = ( ModelElement )child.getModel();

            // The source was already checked for this type when the command was built, so each
            // case here only checks the target.
            switch( cmd.getType() )
            {
            // The source accepted INHERITS for any element, so the kind match happens here: an
            // Agent parent dropped on an AgentPart passes, while an Agent parent dropped on a
            // RolePart matches no clause.
            case INHERITS:
                // Only objects of the same type can inherit.
                if( ( child instanceof ActorPart && cmd.getParent() instanceof Actor )
                        || ( child instanceof AgentPart && cmd.getParent() instanceof Agent )
                        || ( child instanceof CapabilityPart && cmd.getParent() instanceof Capability )
                        || ( child instanceof OrganizationPart && cmd.getParent() instanceof Organization )
                        || ( child instanceof RolePart && cmd.getParent() instanceof Role )
                        || ( child instanceof ServicePart && cmd.getParent() instanceof Service ) )
                {
                    // The target's model becomes the child end of the relationship, completing the
                    // command built at the start.
                    cmd.setChild( element );
                    return cmd;
                }
                // Breaking out of the switch leads to the null return, which refuses the drop on
                // this target.
                break;

            case PLAYS:
            	// Only roles can be played.
                if( child instanceof RolePart )
                {
                    cmd.setChild( element );
                    return cmd;
                }
                break;

            // POSSESSES and REQUIRES both demand a capability target; they differ only in which
            // sources were allowed to start them.
            case POSSESSES:
            	// Only capabilities can be possessed.
                if( child instanceof CapabilityPart )
                {
                    cmd.setChild( element );
                    return cmd;
                }
                break;

            // PROTOCOL allows the same three part kinds at both ends, so a connection between an
            // actor and an organization passes both checks.
            case PROTOCOL:
            	// Only agents, actors, and organizations can speak a protocol.
                if( child instanceof AgentPart || child instanceof ActorPart || child instanceof OrganizationPart )
                {
                    cmd.setChild( element );
                    return cmd;
                }
                break;

            case PROVIDES:
            	// Only services can be provided.
                if( child instanceof ServicePart )
                {
                    cmd.setChild( element );
                    return cmd;
                }
                break;

            case REQUIRES:
            	// Only capabilities can be required.
                if( child instanceof CapabilityPart )
                {
                    cmd.setChild( element );
                    return cmd;
                }
                break;
            }
        }
        // Reached when the target is not a model element or does not suit the relationship type.
        return null;
    }

    /**
     * {@inheritDoc}
     */
    protected Command getConnectionCreateCommand( CreateConnectionRequest request )
    {
        // The host is the part the connection starts from, so it is the source end of the
        // relationship.
        EditPart src = getHost();
        if( src != null && src instanceof ModelElementPart )
        {
            CreateRelationshipCommand cmd = null;
            // The request's new object type must be a RelationshipType, since the switch and every
            // command depend on it.
            RelationshipType type = ( RelationshipType )request.getNewObjectType();
            ModelElement element = ( ModelElement )src.getModel();

            switch( type )
            {
            case INHERITS:
            	// Create a relationship to be used for any object type.
                cmd = new CreateRelationshipCommand( element, RelationshipType.INHERITS );
                break;
                
            case PLAYS:
            	// Only agents and organizations can play roles.
                if( src instanceof AgentPart || src instanceof OrganizationPart )
                {
                    cmd = new CreateRelationshipCommand( element, RelationshipType.PLAYS );
                }
                break;

            case POSSESSES:
            	// Only agents and organizations can possess capabilities.
                if( src instanceof AgentPart || src instanceof OrganizationPart )
                {
                    cmd = new CreateRelationshipCommand( element, RelationshipType.POSSESSES );
                }
                break;

            case PROTOCOL:
            	// Only agents, actors, and organizations can speak a protocol.
                if( src instanceof AgentPart || src instanceof ActorPart || src instanceof OrganizationPart )
                {
                	cmd = new CreateRelationshipCommand( element, RelationshipType.PROTOCOL );
                }
                break;

            case PROVIDES:
            	// Only agents, organizations, and roles can provide services.
                if( src instanceof AgentPart || src instanceof OrganizationPart || src instanceof RolePart )
                {
                    cmd = new CreateRelationshipCommand( element, RelationshipType.PROVIDES );
                }
                break;

            case REQUIRES:
            	// Only roles can require capabilities.
                if( src instanceof RolePart )
                {
                    cmd = new CreateRelationshipCommand( element, RelationshipType.REQUIRES );
                }
                break;
            }

            // Set the command if found.
            if( cmd != null )
            {
                // Storing the command on the request lets getConnectionCompleteCommand fetch it
                // with getStartCommand and add the child.
                request.setStartCommand( cmd );
            }

            // Null when the source kind may not start this relationship type, so the connection
            // cannot begin from this host.
            return cmd;
        }
        return null;
    }
}
