package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.core.figure.ActorFigure;

import org.eclipse.draw2d.IFigure;

/**
 * Represents the creation of Actors within the Agent Diagram.
 */
public class ActorPart extends ModelElementPart {

	/**
	 * Creates the figure for the Actor corresponding to the part.
	 * 
	 * @return ActorFigure The Actor figure for the part.
	 */
	@Override
	protected IFigure createFigure() {
		// Actors always use ActorFigure, with no check of the NEW_FIGURES preference.
		return new ActorFigure(getModel().getName());
	}
}
