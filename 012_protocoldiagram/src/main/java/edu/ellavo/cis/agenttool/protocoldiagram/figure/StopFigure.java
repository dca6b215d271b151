package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * The end of a lifeline: a cross. The name is only shown in the tooltip.
 */
public class StopFigure extends NamedFigure {

	public StopFigure(String name) {
		super(name);
	}

	/** Draws the cross across the figure's bounds. */
	protected void paintFigure(Graphics g) {
		g.setAntialias(SWT.ON);
		g.setForegroundColor(ColorConstants.black);
		g.setLineWidth(3);
		Rectangle r = getBounds().getCopy().shrink(2, 2);
		g.drawLine(r.getTopLeft(), r.getBottomRight());
		g.drawLine(r.getTopRight(), r.getBottomLeft());
	}
}
