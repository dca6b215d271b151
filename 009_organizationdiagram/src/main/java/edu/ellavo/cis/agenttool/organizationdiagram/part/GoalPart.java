package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;

import org.eclipse.draw2d.IFigure;

/**
 * Represents the goals an organization achieves within the Organization Diagram.
 */
public class GoalPart extends ModelElementPart {

  /**
   * Creates the figure for the Goal corresponding to the part.
   * 
   * @return The model element figure for the part.
   */
  @Override
  protected IFigure createFigure() {
    return new ModelElementFigure(getModel().getName(), "\u00abGoal\u00bb");
  }
}
