package edu.ellavo.cis.agenttool.domaindiagram.part;

import edu.ellavo.cis.agenttool.core.figure.ActorFigure;

import org.eclipse.draw2d.IFigure;

/**
 * An Actor {@link EditPart} in the domain model
 */
public class ActorPart extends DomainModelElementPart {
	
	@Override
	protected IFigure createFigure() {
		// Uses the core actor figure, which takes only a name and no stereotype.
		return new ActorFigure(getModel().getName());
	}
}
