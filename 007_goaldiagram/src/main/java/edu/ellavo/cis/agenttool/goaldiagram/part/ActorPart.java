/*
 * Supplies the diagram figure for an actor, an ActorFigure labelled with the model's name, and
 * inherits its edit policies from ModelElementPart.
 */
package edu.ellavo.cis.agenttool.goaldiagram.part;

import edu.ellavo.cis.agenttool.core.figure.ActorFigure;

import org.eclipse.draw2d.IFigure;

/**
 * An actor EditPart.
 */
public class ActorPart extends ModelElementPart {

    /**
     * {@inheritDoc}
     */
    protected IFigure createFigure() {

        return new ActorFigure(getModel().getName());
    }
}
