/*
 * Draws a role as an oval, filled and then outlined, with 20-pixel side margins keeping the name
 * clear of the curve.
 */
package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Role drawn as an oval, in the new notation.
 */
public class NewRoleFigure extends NewNotationFigure {

	public NewRoleFigure(String name, String stereotype) {
		super(name, new MarginBorder(10, 20, 5, 20));
	}

	@Override
	protected void paintShape(Graphics graphics, Rectangle r) {
		graphics.fillOval(r);
		graphics.drawOval(r);
	}
}
