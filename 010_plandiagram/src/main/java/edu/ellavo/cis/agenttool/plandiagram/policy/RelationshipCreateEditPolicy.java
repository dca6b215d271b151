package edu.ellavo.cis.agenttool.plandiagram.policy;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.core.policy.AbstractRelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateTransitionCommand;
import edu.ellavo.cis.agenttool.plandiagram.part.EndPart;
import edu.ellavo.cis.agenttool.plandiagram.part.PlanModelElementPart;
import edu.ellavo.cis.agenttool.plandiagram.part.StartPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateConnectionRequest;

/**
 * <code>EditPolicy</code> of a diagram that responds to Transition 
 * creation.
 */
public class RelationshipCreateEditPolicy
  extends AbstractRelationshipCreateEditPolicy {
  /**
   * Finishes a connection drag on the command stored in the request by getConnectionCreateCommand.
   */
  protected Command getConnectionCompleteCommand(CreateConnectionRequest request) {
    EditPart child = request.getTargetEditPart();
    
    // make sure target part is a plan diagram part
    if (child == null || !(child instanceof PlanModelElementPart)) {
      return null;
    }
    
    // The cast relies on the start command always being a CreateTransitionCommand.
    CreateTransitionCommand cmd = (CreateTransitionCommand) request.getStartCommand();
    ModelElement element = (ModelElement) child.getModel();
    
    // validate target and set it on the command
    switch (cmd.getType()) {
      case TRANSITION:
        // no transition from a start state to a start state
        if ((child instanceof StartPart)
            && (cmd.getParent() instanceof StartState)) {
          return null;
        }
        // The command stored in the request is completed in place and returned.
        cmd.setChild(element);
        break;
      default:
        return null;
    }
            
    return cmd;
  }
  
  protected Command getConnectionCreateCommand(CreateConnectionRequest request) {
    EditPart src = getHost();
    if (src == null) {
      return null;
    }
    
    ModelElement element = (ModelElement) src.getModel();
    
    CreateTransitionCommand cmd = null;
    
    // Any request type that is not a RelationshipType fails this cast.
    switch ((Relationship.RelationshipType) request.getNewObjectType()) {
      case TRANSITION:
        // can't start a transition from an end state
        if (!(src instanceof EndPart)) {
          cmd = new CreateTransitionCommand(element, Relationship.RelationshipType.TRANSITION);
        }
        break;
    }
    
    // set Command to be stored in connection creation request
    if (cmd != null) {
      // This stored command is picked up again when the connection completes.
      request.setStartCommand(cmd);
    }
    
    return cmd;      
  }
}
