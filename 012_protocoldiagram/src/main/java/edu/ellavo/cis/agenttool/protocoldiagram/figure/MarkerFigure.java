package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * The separator between the operands of an alternative: a dashed line across the frame with the
 * marker's name (the operand's guard) below it.
 */
public class MarkerFigure extends NamedFigure {

	public MarkerFigure(String name) {
		super(name);
		setLayoutManager(new ToolbarLayout());
		add(getNameLabel());
	}

	/** Draws the dashed line along the top edge. */
	protected void paintFigure(Graphics g) {
		Rectangle r = getBounds();
		g.setLineStyle(Graphics.LINE_DASH);
		g.drawLine(r.x, r.y, r.right(), r.y);
		g.setLineStyle(Graphics.LINE_SOLID);
	}
}
