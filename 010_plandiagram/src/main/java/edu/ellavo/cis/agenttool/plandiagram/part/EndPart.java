package edu.ellavo.cis.agenttool.plandiagram.part;

import edu.ellavo.cis.agenttool.core.model.plan.EndState;
import edu.ellavo.cis.agenttool.plandiagram.figure.EndFigure;

import org.eclipse.draw2d.IFigure;

/**
 * The EditPart for editing {edu.ellavo.cis.agenttool.core.model.plan.EndState} objects in the Diagram
 */
public class EndPart extends PlanModelElementPart {

	/** @see org.eclipse.gef.EditPart#getModel() */
	public EndState getModel() {
		return (EndState)super.getModel();
	}

	/** @see edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart#createFigure() */
	protected IFigure createFigure() {
		return new EndFigure(getModel().getName());
	}
} // end EndPart
