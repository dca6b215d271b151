/*
 * Turns move, resize and palette-creation requests on the diagram into commands. A returned null
 * means no command is available for the request. Moves and resizes become a MoveElementCommand,
 * except that actors may not change size. Creation chooses a type-specific command that places the
 * new element into the host's Schema at the requested bounds.
 */
package edu.ellavo.cis.agenttool.domaindiagram.policy;

import edu.ellavo.cis.agenttool.core.command.MoveElementCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateActorCommand;
import edu.ellavo.cis.agenttool.core.command.create.CreateAgentCommand;
import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Agent;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.domain.DomainObject;
import edu.ellavo.cis.agenttool.core.policy.CoreLayoutEditPolicy;
import edu.ellavo.cis.agenttool.domaindiagram.command.create.CreateDomainObjectCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * A layout edit policy that applies to the diagram.
 * The policy supports moving model elements and
 * creating model elements from the palette.
 *
 */
public class LayoutEditPolicy extends CoreLayoutEditPolicy {
	
	/**
	 * @see org.eclipse.gef.editpolicies.ConstrainedLayoutEditPolicy#createChangeConstraintCommand(EditPart, Object)
	 */
	protected Command createChangeConstraintCommand(EditPart child, Object constraint) {
		// Children whose model is not a ModelElement, and constraints that are not rectangles,
		// yield no command.
		if (!(child.getModel() instanceof ModelElement &&
			  constraint instanceof Rectangle))
			return null;

		ModelElement element = (ModelElement)child.getModel();
		Rectangle oldBounds = element.getBounds();
		Rectangle newBounds = (Rectangle)constraint;
		
		switch (element.getType()) {
			case ACTOR: 
				// Actors may move but not resize, where -1 marks a dimension as unchanged. For
				// example, old bounds 40x60 with new bounds 40x-1 at another location is allowed,
				// while 50x60 returns null.
				if ((oldBounds.width != newBounds.width && newBounds.width != -1) || 
					(oldBounds.height != newBounds.height && newBounds.height != -1))
					return null;
				break;
		}
		
		// All other element types accept both moves and resizes.
		return new MoveElementCommand((ModelElement)child.getModel(), (Rectangle)constraint);
	}
	
  /**
   * @see org.eclipse.gef.editpolicies.LayoutEditPolicy#getCreateCommand(org.eclipse.gef.requests.CreateRequest)
   */
  protected Command getCreateCommand(CreateRequest request) {
    // The cast assumes the palette produces a ModelElement; any other new object throws
    // ClassCastException here.
    ModelElement modelElement = (ModelElement)request.getNewObject();
    switch (modelElement.getType()) {
	    case ACTOR:
	      // The host's model is cast to Schema, so this policy only works on the diagram's root
	      // part.
	      return new CreateActorCommand((Actor)modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());
	    case DOMAIN_OBJECT:
	      return new CreateDomainObjectCommand((DomainObject)modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());
	    case AGENT:
	    	return new CreateAgentCommand((Agent)modelElement, (Rectangle)getConstraintFor(request), (Schema)getHost().getModel());
	    default:
	    	// Types without a case here, such as relationships, cannot be created through this
	    	// policy.
	    	return null;
    }
  }
  
}
