package edu.ellavo.cis.agenttool.plandiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.swt.SWT;

/**
 * Draw2d Figure representing an end point in a plan diagram.
 * 
 */
public class EndFigure extends PropertyAwareFigure {

	/**
	 * This class is the Draw2D figure which acually does the drawing.  It is
	 * embedded in the parent figure object.  This approach is used so that
	 * the drawn image doesn't stretch if the user increases the size of the
	 * bounding rectangle.
	 */
	private static class EndDrawing extends Figure {

		public EndDrawing() {
			// A fixed preferred size keeps the drawing 35x35 however large the outer figure is
			// made.
			setPreferredSize(35, 35);
		}

		/**
		 * This is the one and only needed function for printing this element, because the figure does
		 * everything else.
		 */
		public void paintFigure(Graphics g) {
			// Draws the filled in circle centered within the circle area
			// with the black border, also centered.
			// Graphically, this figure looks like:
			// *XXXX*
			// X*xx*X
			// X*xx*X
			// X*xx*X
			// *XXXX*
			// where the ring of upper-case X's represent the
			// border line, the inner ring of lower-case x's represent
			// the inside of the circle, and the *'s represent points
			// where neither line is drawn.
			g.setAntialias(SWT.ON);
			g.setBackgroundColor(ColorConstants.black);
			// The outline is inset by 1 pixel so the stroke is not clipped at the figure's edge.
			g.drawOval(getBounds().getCopy().shrink(1, 1));
			// The fill is inset by 7 pixels, leaving a 6-pixel gap to the outline; in the 35x35
			// drawing that is about a 21x21 dot inside a 33x33 ring.
			g.fillOval(getBounds().getCopy().shrink(7, 7));
		}
	} // end EndDrawing

	/**
	 * Default constructor.
	 */
	public EndFigure(String name) {
		super(name);
		add(new EndDrawing());
		setToolTip(new Label(" End "));
	}
} // end EndFigure
