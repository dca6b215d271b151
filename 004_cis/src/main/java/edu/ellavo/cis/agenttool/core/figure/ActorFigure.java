package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Actor drawn as a stick figure above its name, in the new notation.
 */
public class ActorFigure extends NewNotationFigure {

	public ActorFigure(String name) {
		super(name, new MarginBorder(45, 5, 2, 5));
	}

	@Override
	protected void paintShape(Graphics graphics, Rectangle r) {
		// The stick figure fills the top 40 pixels, centred; the name label sits below it.
		int midX = r.getCenter().x;
		graphics.drawOval(midX - 6, r.y + 2, 12, 12);
		graphics.drawLine(midX, r.y + 14, midX, r.y + 30);
		graphics.drawLine(midX - 10, r.y + 20, midX + 10, r.y + 20);
		graphics.drawLine(midX, r.y + 30, midX - 8, r.y + 40);
		graphics.drawLine(midX, r.y + 30, midX + 8, r.y + 40);
	}
}
