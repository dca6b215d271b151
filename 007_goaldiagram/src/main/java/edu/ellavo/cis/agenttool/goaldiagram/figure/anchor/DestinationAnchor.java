package edu.ellavo.cis.agenttool.goaldiagram.figure.anchor;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Anchors the child end of an AND or OR refinement at the top centre of the child goal.
 */
public class DestinationAnchor extends AbstractConnectionAnchor {

	/**
	 * @param owner The figure of the child goal
	 */
	public DestinationAnchor(IFigure owner) {
		super(owner);
	}

	/**
	 * @see org.eclipse.draw2d.ConnectionAnchor#getLocation(org.eclipse.draw2d.geometry.Point)
	 */
	public Point getLocation(Point reference) {
		Rectangle bounds = getOwner().getBounds().getCopy();
		getOwner().translateToAbsolute(bounds);
		return bounds.getTop();
	}
}
