/*
 * Maps each model object handed in by GEF to a new edit part of the matching kind, then stores the
 * model object in that part so the part can read it. Any model type outside the five handled kinds
 * is rejected with an exception.
 */
package edu.ellavo.cis.agenttool.plandiagram.part.factory;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.plan.EndState;
import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.plandiagram.part.DiagramPart;
import edu.ellavo.cis.agenttool.plandiagram.part.EndPart;
import edu.ellavo.cis.agenttool.plandiagram.part.StartPart;
import edu.ellavo.cis.agenttool.plandiagram.part.StatePart;
import edu.ellavo.cis.agenttool.plandiagram.part.TransitionPart;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;

/**
 * Implementation of EditPartFactory for plan diagrams.
 */
public class DiagramEditPartFactory
  implements EditPartFactory { 
  public EditPart createEditPart(EditPart context, Object modelElement) {
    // get EditPart for model element
    EditPart part = null;      
    // The tests run top to bottom and the first match wins, so StartState is checked ahead of
    // State. A null model element matches no test and fails on toString() with a
    // NullPointerException.
    if (modelElement instanceof Schema) {
      part = new DiagramPart();
    } else if (modelElement instanceof StartState) {
      part = new StartPart();
    } else if (modelElement instanceof State) {
      part = new StatePart();
    } else if (modelElement instanceof EndState) {
      part = new EndPart();
    } else if (modelElement instanceof Transition) {
      part = new TransitionPart();
    } else {
      throw new IllegalArgumentException(modelElement.toString());
    }
    
    // store model element in EditPart
    part.setModel(modelElement);
    
    return part;
  }
}
