package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.figure.ActorFigure;

import org.eclipse.draw2d.IFigure;

/**
 * Represents the creation of Actors within the Organization Diagram.
 */
public class ActorPart extends ModelElementPart {

  /**
   * Creates the figure for the Actor corresponding to the part.
   * 
   * @return ActorFigure The Actor figure for the part.
   */
  @Override
  protected IFigure createFigure() {
    return new ActorFigure(getModel().getName());
  }
}
