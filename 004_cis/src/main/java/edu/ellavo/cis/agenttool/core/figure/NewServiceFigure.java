package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Service drawn as a hexagon, in the new notation.
 */
public class NewServiceFigure extends NewNotationFigure {

	public NewServiceFigure(String name, String stereotype) {
		super(name, new MarginBorder(10, 20, 5, 20));
	}

	@Override
	protected void paintShape(Graphics graphics, Rectangle r) {
		// The left and right points sit at mid height, 15 pixels in from the corners.
		int midY = r.y + r.height / 2;
		int[] points = new int[] {r.x + 15, r.y, r.right() - 15, r.y, r.right(), midY,
				r.right() - 15, r.bottom(), r.x + 15, r.bottom(), r.x, midY};
		graphics.fillPolygon(points);
		graphics.drawPolygon(points);
	}
}
