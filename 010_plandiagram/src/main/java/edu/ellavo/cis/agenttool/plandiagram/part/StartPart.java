package edu.ellavo.cis.agenttool.plandiagram.part;

import edu.ellavo.cis.agenttool.core.model.plan.StartState;
import edu.ellavo.cis.agenttool.plandiagram.figure.StartFigure;

import org.eclipse.draw2d.IFigure;

/**
 * The EditPart for editing {edu.ellavo.cis.agenttool.core.model.plan.StartState} objects in the Diagram
 */
public class StartPart extends PlanModelElementPart {

	/** @see org.eclipse.gef.EditPart#getModel() */
	public StartState getModel() {
		return (StartState)super.getModel();
	}

	/** @see edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart#createFigure() */
	protected IFigure createFigure() {
		return new StartFigure(getModel().getName());
	}
} // end StartPart
