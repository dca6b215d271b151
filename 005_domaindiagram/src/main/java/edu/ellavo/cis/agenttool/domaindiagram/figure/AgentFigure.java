package edu.ellavo.cis.agenttool.domaindiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * An Agent in the domain model
 */
public class AgentFigure extends Figure implements IModelElementFigure {
	// inner figurer or section where attributes of the agent are held
	private final InnerFigure innerFigure;
	//name label of the agent
	private final Label nameLabel;

	// offset of the agent glyph from the edges of the actor section
	private final int shift = 3;

	/**
	 * 
	 * Creates the figure of the agent
	 * 
	 * @param name
	 *            - the agent's name
	 * @param stereotype
	 *            - the agent's stereotype
	 */
	public AgentFigure(String name, String stereotype) {
		// create needed layout
		// create name label of agent
		setLayoutManager(new BorderLayout());
		nameLabel = new Label(name);
		nameLabel.setBorder(new MarginBorder(0, 50, 15, 25));
		nameLabel.setTextAlignment(PositionConstants.TOP);

		// set figure color and borders
		setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
		setOpaque(true);
		setToolTip(new Label(" " + name + " "));

		// set name label in the top section of the layout
		add(getNameLabel(), BorderLayout.TOP);

		// create attribute figure and put it into the bottom of the layout
		innerFigure = new InnerFigure();
		innerFigure.setBorder(new MarginBorder(2, 2, 5, 2));
		add(innerFigure, BorderLayout.BOTTOM);

	}

	// returns the inner figure
	public InnerFigure getInnerFigure() {
		return innerFigure;
	}

	// returns the name of the agent
	public String getName() {
		return nameLabel.getText();
	}

	// returns the name label
	public Label getNameLabel() {
		return nameLabel;
	}

	/**
	 * 
	 * Renders the figure: the actor section with its glyph and the
	 * partition or box for the inner figure.
	 * 
	 * 
	 * @param graphics
	 *            context to use for rendering
	 */
	protected void paintFigure(Graphics graphics) {
		// set anti-alias and get the bounds of the shape
		graphics.setAntialias(SWT.ON);
		// Rectangle.SINGLETON is shared, so r must not be kept or relied on after this method
		// returns.
		Rectangle r = Rectangle.SINGLETON;
		r.setBounds(getBounds().getCopy());
		// Shrinking by one pixel keeps the right and bottom border lines inside the figure bounds.
		r.width--;
		r.height--;

		// draw perifery of the shape
		graphics.fillRectangle(r);
		graphics.drawRectangle(r);

		// get bounds of the actor section and move it
		Rectangle srect = new Rectangle(r.x, r.y, r.width / 5, r.height);
		int midX = srect.getCenter().x;

		// draw actor portions
		graphics.fillRectangle(srect);
		graphics.drawRectangle(srect);

		// draw actor figure
		graphics.drawOval(midX - srect.width / 6, srect.y + shift, srect.width / 3, srect.width / 3);// head
		graphics.drawLine(midX- srect.width/3, srect.y + shift + srect.width/ 2, midX + srect.width/3, srect.y + shift + srect.width / 2);// arms
		graphics.drawLine(midX, srect.y + shift + srect.width / 3, midX, srect.bottom() - srect.height / 3);// body
		graphics.drawLine(midX, srect.bottom() - srect.height / 3, 
				midX - srect.width/4, srect.bottom() - shift);// left leg
		graphics.drawLine(midX, srect.bottom() - srect.height / 3, 
				midX + srect.width/4, srect.bottom() - shift);// right leg

		// make name label background the entire figure (except the actor
		// section)
		Rectangle rect = nameLabel.getBounds().getCopy();
		// The name area is a third of the height plus 5; for r.height 90 that is 35 px.
		rect.height = r.height / 3 + 5;
		rect.x = r.x + srect.width;
		rect.y = r.y;

		int boundsHeight = innerFigure.getBounds().height;

		// Above 10 px the inner figure is taken to hold content; the left margin then clears the
		// actor section so its labels do not overlap the glyph.
		if (boundsHeight > 10) {
			// resize the inner figure to be less than the entire figure
			// (besides the actor section)
			Insets wanted = new Insets(2, srect.width + 4, 2, 15);
			if (!wanted.equals(innerFigure.getInsets())) {
				innerFigure.setBorder(new MarginBorder(wanted));
			}

			// draw a partition between the name and inner figure's contents
			graphics.drawLine(innerFigure.getBounds().getTopLeft().x + srect.width,
					innerFigure.getBounds().getTopLeft().y,
					innerFigure.getBounds().getTopRight().x,
					innerFigure.getBounds().getTopRight().y);
		} else {
			// draw a rectangle below the label push the inner figure into the
			// rendered rectangle otherwise
			Rectangle brect = new Rectangle(rect.x, rect.y + rect.height,
					r.width - srect.width, r.height - rect.height);
			graphics.drawRectangle(brect);
		}
	}

}
