package edu.ellavo.cis.agenttool.plandiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.SWT;

/**
 * Draw2d Figure representing a starting point in a plan diagram.
 * 
 */
public class StartFigure extends PropertyAwareFigure {

	/**
	 * This class is the Draw2D figure which acually does the drawing.  It is
	 * embedded in the parent figure object.  This approach is used so that
	 * the drawn image doesn't stretch if the user increases the size of the
	 * bounding rectangle.
	 */
	private static class StartDrawing extends Figure {

		public StartDrawing() {
			// A fixed 25x25 preferred size keeps the dot from stretching with the outer figure,
			// and makes it smaller than the end marker.
			setPreferredSize(25, 25);
		}

		/**
		 * This is the one and only needed function for printing this element, because the figure does
		 * everything else.
		 */
		public void paintFigure(Graphics g) {
			// Draws the filled in circle centered within the circle area.
			// Graphically, this figure looks like:
			// *XXXXX*
			// XxxxxxX
			// XxxxxxX
			// XxxxxxX
			// *XXXXX*
			// where the ring of upper-case X's represent the
			// border line, the inner ring of lower-case x's represent
			// the inside of the circle, and the *'s represent points
			// where neither line is drawn.
			g.setAntialias(SWT.ON);
			g.setBackgroundColor(ColorConstants.black);
			// Shrinking by 1 pixel on each side keeps the antialiased edge inside the bounds, so a
			// 25x25 figure paints about a 23x23 disc.
			g.fillOval(getBounds().getCopy().shrink(1, 1));
		}
	} // end StartDrawing

	/**
	 * Default constructor.
	 */
	public StartFigure(String name) {
		super(name);
		add(new StartDrawing());
		setToolTip(new Label(" Start "));
	}
} // end StartFigure
