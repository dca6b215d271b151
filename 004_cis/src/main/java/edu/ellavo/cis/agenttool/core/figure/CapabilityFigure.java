package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Capability drawn as a box with a tab on its top left corner, in the new notation.
 */
public class CapabilityFigure extends NewNotationFigure {

	public CapabilityFigure(String name, String stereotype) {
		super(name, new MarginBorder(12, 15, 5, 15));
	}

	@Override
	protected void paintShape(Graphics graphics, Rectangle r) {
		// The tab takes the top 8 pixels of the left third; the box fills the rest.
		Rectangle tab = new Rectangle(r.x, r.y, r.width / 3, 8);
		Rectangle box = new Rectangle(r.x, r.y + 8, r.width, r.height - 8);
		graphics.fillRectangle(tab);
		graphics.drawRectangle(tab);
		graphics.fillRectangle(box);
		graphics.drawRectangle(box);
	}
}
