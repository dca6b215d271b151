/*
 * Turns layout requests on a plan diagram into commands. Moving or resizing an existing element
 * becomes a MoveElementCommand. A creation request becomes the create command for a start state,
 * end state or plain state, placed in the host's Schema. Returning null from either method gives
 * GEF no command, so the request is refused.
 */
package edu.ellavo.cis.agenttool.plandiagram.policy;

import edu.ellavo.cis.agenttool.core.command.MoveElementCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.plan.EndState;
import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.core.policy.CoreLayoutEditPolicy;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateEndCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateStartCommand;
import edu.ellavo.cis.agenttool.plandiagram.command.create.CreateStateCommand;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.requests.CreateRequest;

/**
 * Edit policy for layout of Components in plan diagrams.
 */

public class LayoutEditPolicy extends CoreLayoutEditPolicy {
  protected Command createChangeConstraintCommand(EditPart child,
                                                  Object constraint) {
    // A child not backed by a ModelElement, or a constraint that is not a Rectangle, gets no
    // command.
    if (child.getModel() instanceof ModelElement && constraint instanceof Rectangle) {
      ModelElement element = (ModelElement) child.getModel();
      
      Rectangle oldBounds = element.getBounds();
      Rectangle newBounds = (Rectangle) constraint;
      
      // validate size
      switch (element.getType()) {
        case START_STATE:
        case END_STATE:
          // cannot resize start or end
          if ((oldBounds.width != newBounds.width && newBounds.width != -1)
              || (oldBounds.height != newBounds.height && newBounds.height != -1)) {
            return null;
          }
          break;
      }
      
      return new MoveElementCommand(element, newBounds);
    }
    
    return null;
  }

  protected Command getCreateCommand(CreateRequest request) {
    // The new object must be a ModelElement and the host's model a Schema, or the casts throw.
    // Element types outside the three cases get null.
    ModelElement modelElement = (ModelElement) request.getNewObject();
    
    switch (modelElement.getType()) {
      case START_STATE:
        return new CreateStartCommand((StartState) request.getNewObject(),
                                      (Rectangle) getConstraintFor(request),
                                      (Schema) getHost().getModel());
      case END_STATE:
        return new CreateEndCommand((EndState) request.getNewObject(),
                                    (Rectangle) getConstraintFor(request),
                                    (Schema) getHost().getModel());
      case STATE:
        return new CreateStateCommand((State) request.getNewObject(),
                                      (Rectangle) getConstraintFor(request),
                                      (Schema) getHost().getModel());
    }
    
    return null;
  }
}
