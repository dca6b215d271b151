package edu.ellavo.cis.agenttool.goaldiagram.figure.anchor;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Anchors the parent end of an AND or OR refinement at the bottom centre of the parent goal, so
 * that the refinement links leave the goal from one point.
 */
public class SourceAnchor extends AbstractConnectionAnchor {

	/**
	 * @param owner The figure of the parent goal
	 */
	public SourceAnchor(IFigure owner) {
		super(owner);
	}

	/**
	 * @see org.eclipse.draw2d.ConnectionAnchor#getLocation(org.eclipse.draw2d.geometry.Point)
	 */
	public Point getLocation(Point reference) {
		Rectangle bounds = getOwner().getBounds().getCopy();
		getOwner().translateToAbsolute(bounds);
		return bounds.getBottom();
	}
}
