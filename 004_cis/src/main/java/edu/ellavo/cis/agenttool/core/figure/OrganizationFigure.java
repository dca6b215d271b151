/*
 * Draws an organization box: a rectangle whose left third shows two stick figures, with the name
 * label at the top and an InnerFigure for content at the bottom of a BorderLayout. paintFigure
 * also sets the InnerFigure's margin so its content clears the left panel. It then separates the
 * name area from the content either with a line or, when the InnerFigure is nearly empty, with an
 * outlined empty box.
 */
package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public class OrganizationFigure extends Figure implements IModelElementFigure {

	private final InnerFigure innerFigure;

	private final Label nameLabel;

	/**
	 * Gap in pixels between each stick figure's head and the top edge, and between its feet and
	 * the bottom edge.
	 */
	private final int shift = 3;

	public OrganizationFigure(String name, String stereotype) {
		setLayoutManager(new BorderLayout());
		nameLabel = new Label(name);
		nameLabel.setBorder(new MarginBorder(2, 60, 15, 20));
		nameLabel.setTextAlignment(PositionConstants.NORTH);
		setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
		setOpaque(true);
		setToolTip(new Label(" " + name + " "));
		add(getNameLabel(), BorderLayout.TOP);
		innerFigure = new InnerFigure();
		add(innerFigure, BorderLayout.BOTTOM);
	}

	public InnerFigure getInnerFigure() {
		return innerFigure;
	}

	public String getName() {
		return nameLabel.getText();
	}

	public Label getNameLabel() {
		return nameLabel;
	}

	/**
	 * Paints the figure.
	 * 
	 * @param graphics
	 *            The graphic surface on which to paint.
	 */
	protected void paintFigure(org.eclipse.draw2d.Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		Rectangle r = getBounds().getCopy();
		// Shrinking by one pixel keeps the right and bottom outline inside the bounds when
		// drawRectangle strokes the edge.
		r.height--;
		r.width--;
		graphics.fillRectangle(r);
		graphics.drawRectangle(r);
		Rectangle fullRect = new Rectangle(r.x, r.y, r.width / 3, r.height);
		graphics.fillRectangle(fullRect);
		graphics.drawRectangle(fullRect);

		// Each stick figure fills a sixth of the width. With r.width 180, the slot is 30 wide, the
		// head is a 10 by 10 oval at midX-5, y+3, and the arms span midX-10 to midX+10 at y+18.
		Rectangle srect1 = new Rectangle(r.x, r.y, r.width / 6, r.height);
		int midX1 = srect1.getCenter().x;
		graphics.drawOval(midX1 - srect1.width / 6, srect1.y + shift, srect1.width / 3,
				srect1.width / 3);
		graphics.drawLine(midX1 - srect1.width / 3, srect1.y + shift + srect1.width / 2,
				midX1 + srect1.width / 3, srect1.y + shift + srect1.width / 2);
		graphics.drawLine(midX1, srect1.y + shift + srect1.width / 3, midX1, srect1.bottom()
				- srect1.height / 3);
		graphics.drawLine(midX1, srect1.bottom() - srect1.height / 3, midX1 - srect1.width / 4,
				srect1.bottom() - shift);
		graphics.drawLine(midX1, srect1.bottom() - srect1.height / 3, midX1 + srect1.width / 4,
				srect1.bottom() - shift);

		// The second figure takes the next sixth, so both together fill the left third.
		Rectangle srect2 = new Rectangle(r.x + srect1.width, r.y, r.width / 6, r.height);
		int midX2 = srect2.getCenter().x;
		graphics.drawOval(midX2 - srect2.width / 6, srect2.y + shift, srect2.width / 3,
				srect2.width / 3);
		graphics.drawLine(midX2 - srect2.width / 3, srect2.y + shift + srect2.width / 2,
				midX2 + srect2.width / 3, srect2.y + shift + srect2.width / 2);
		graphics.drawLine(midX2, srect2.y + shift + srect2.width / 3, midX2, srect2.bottom()
				- srect2.height / 3);
		graphics.drawLine(midX2, srect2.bottom() - srect2.height / 3, midX2 - srect2.width / 4,
				srect2.bottom() - shift);
		graphics.drawLine(midX2, srect2.bottom() - srect2.height / 3, midX2 + srect2.width / 4,
				srect2.bottom() - shift);

		// rect becomes the name area to the right of the panel, a third of the height plus 5
		// pixels tall.
		Rectangle rect = nameLabel.getBounds().getCopy();
		rect.width = r.width - fullRect.width;
		rect.x = r.x + fullRect.width;
		rect.y = r.y;
		rect.height = r.height / 3 + 5;
		// Above 10 pixels of height, the InnerFigure is treated as holding content and gets a left
		// margin just past the panel.
		if (innerFigure.getBounds().height > 10) {
			// The border is set only when it changes, as setting it repaints the figure.
			Insets wanted = new Insets(2, fullRect.width + 3, 0, 10);
			if (!wanted.equals(innerFigure.getInsets())) {
				innerFigure.setBorder(new MarginBorder(wanted));
			}
			// If the content is taller than the name area, the separator is a horizontal line at
			// the name area's bottom. Otherwise it follows the InnerFigure's top edge, starting a
			// panel width in from its left.
			if (innerFigure.getBounds().height > rect.height) {
				graphics.drawLine(rect.getBottomLeft().x, rect.getBottomLeft().y,
						r.getTopRight().x, r.getTopRight().y + r.height / 3 + 5);
			} else {
				graphics.drawLine(innerFigure.getBounds().getTopLeft().x + fullRect.width,
						innerFigure.getBounds().getTopLeft().y,
						innerFigure.getBounds().getTopRight().x,
						innerFigure.getBounds().getTopRight().y);
			}
		} else {
			// With no content, an outlined box fills the space under the name area down to the
			// bottom.
			Rectangle brect = new Rectangle(rect.x, rect.y + rect.height, rect.width, r.height
					- rect.height);
			graphics.drawRectangle(brect);
		}
	}
}
