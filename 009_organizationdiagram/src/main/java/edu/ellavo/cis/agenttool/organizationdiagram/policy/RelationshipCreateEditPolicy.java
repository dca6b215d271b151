/*
 * Decides which relationship links a user may draw in the organization diagram, in two steps. When
 * a drag starts on the host part, getConnectionCreateCommand picks a creation command from the
 * requested relationship type and the kind of source part, and stores it in the request. When the
 * pointer reaches a target, getConnectionCompleteCommand takes that same command back, checks the
 * target part's kind against the relationship type and, if it fits, records the target as the
 * command's child. Returning null at either step marks the link as not allowed.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.policy;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.model.Service;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateAchieveRelationshipCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.command.create.CreateTriggerRelationshipCommand;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ActorPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.GoalPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ModelElementPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.OrganizationPart;
import edu.ellavo.cis.agenttool.organizationdiagram.part.ServicePart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

/**
 * Controls the creation of Edges in the associated EditPart's
 * when it becomes a target.
 *  
 */
public class RelationshipCreateEditPolicy extends
        AbstractRelationshipCreateEditPolicy {
    
    protected Command getConnectionCompleteCommand(
            final CreateConnectionRequest request) {
        EditPart child = request.getTargetEditPart();
        if (child != null && child instanceof ModelElementPart) {		    
            CreateRelationshipCommand cmd = 
                (CreateRelationshipCommand) request.getStartCommand();
            ModelElement element = (ModelElement) child.getModel();
            //we need to check this, because in the case of inherit can connect to 
            //classes of diff type
            switch (cmd.getType())	{ 
    			// Allowed targets: ACHIEVES to a goal, USES and PROVIDES to a service, PROTOCOL to
    			// an actor or organization, TRIGGERS to an organization; a mismatch breaks out and
    			// returns null.
    			case ACHIEVES: if(child instanceof GoalPart) {
    			    				// The same command object is returned for each accepted
    			    				// target, with its child set to the element currently under
    			    				// the pointer.
    			    				cmd.setChild(element); 
    			    				return cmd; 
    						   } break;
    			case USES: if(child instanceof ServicePart) {
    								cmd.setChild(element); 
    								return cmd; 
    						} break;
    			case PROVIDES: if(child instanceof ServicePart) {
    								cmd.setChild(element); 
    								return cmd; 
    						} break;
    			case PROTOCOL: if(child instanceof ActorPart ||
    					    	   child instanceof OrganizationPart) {
    								cmd.setChild(element);
    								return cmd; 
    							}  break;			
    			case TRIGGERS: if(child instanceof OrganizationPart) {
					    			cmd.setChild(element);
					    			return cmd; 
					    		} break;
    			// The target must be the same kind as the source element, e.g. a drag from an
    			// actor is accepted only over another actor part.
    			case INHERITS: if((child instanceof ActorPart && cmd.getParent() instanceof Actor) || 
    								(child instanceof GoalPart && cmd.getParent() instanceof Goal) ||
    								(child instanceof OrganizationPart && cmd.getParent() instanceof Organization) ||
    								(child instanceof ServicePart && cmd.getParent() instanceof Service)) {
										cmd.setChild(element);
										return cmd; 
    								} break;						     						   
            }
		    return null;  
        }
        return null;
    }
    
    protected Command getConnectionCreateCommand(
            final CreateConnectionRequest request) {
        EditPart src = getHost();
        if (src != null && src instanceof ModelElementPart) {
		    CreateRelationshipCommand cmd = null;
		    RelationshipType type = (RelationshipType)request.getNewObjectType();
		    ModelElement element = (ModelElement) src.getModel();
	
		    switch (type)	{ 
				// Source rules: ACHIEVES, USES and PROVIDES start only from an organization,
				// PROTOCOL from an actor or organization, TRIGGERS only from an actor; a mismatch
				// leaves cmd null.
				case ACHIEVES: if(src instanceof OrganizationPart) 
							    	cmd = new CreateAchieveRelationshipCommand(element,
								    RelationshipType.ACHIEVES); 
						   break;
				case USES: if(src instanceof OrganizationPart) 
							cmd = new CreateRelationshipCommand(element, RelationshipType.USES);
							break;
				case PROVIDES: if(src instanceof OrganizationPart) 
							cmd = new CreateRelationshipCommand(
								    element, RelationshipType.PROVIDES);
				        	break;
				case PROTOCOL: if(src instanceof ActorPart || src instanceof OrganizationPart)
	    						cmd = new CreateRelationshipCommand(element, RelationshipType.PROTOCOL);
	    						break;
				case TRIGGERS: 
					if(src instanceof ActorPart) 
					cmd = new CreateTriggerRelationshipCommand(element,
						    RelationshipType.TRIGGERS);
					break;
				// INHERITS accepts any model element part as source; its kind is checked only
				// later, against the target.
				case INHERITS: cmd = new CreateRelationshipCommand(
				                          element, RelationshipType.INHERITS); 
						break;							
		    }
		    // Only a real command is stored, so a refused source leaves no start command for the
		    // completion step.
		    if (cmd != null) request.setStartCommand(cmd);
		    return cmd;   		     		
        }
        return null;
    }
}
