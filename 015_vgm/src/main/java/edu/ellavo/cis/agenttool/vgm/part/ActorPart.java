package edu.ellavo.cis.agenttool.vgm.part;

import edu.ellavo.cis.agenttool.core.figure.ActorFigure;

import org.eclipse.draw2d.IFigure;

/** The edit part for the KAOS Actor model element. */
public class ActorPart extends ModelElementPart {
	
	/** Creates the appropriate figure for this model element. */
	protected IFigure createFigure() {
		// The figure gets the name as it stands when created; later renames are left to the
		// superclass label handling.
		return new ActorFigure(getModel().getName());
	}

}
