package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * Capability drawn as a box with a tab on its top left corner, in the new notation.
 */
public class CapabilityFigure extends Figure implements IModelElementFigure {

	private final InnerFigure innerFigure;

	private final Label nameLabel;

	public CapabilityFigure(String name, String stereotype) {
		setLayoutManager(new ToolbarLayout());
		nameLabel = new Label(name);
		nameLabel.setBorder(new MarginBorder(12, 15, 5, 15));
		nameLabel.setTextAlignment(PositionConstants.CENTER);
		setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
		setOpaque(true);
		setToolTip(new Label(" " + name + " "));
		add(nameLabel);
		innerFigure = new InnerFigure();
		innerFigure.setBorder(new MarginBorder(2, 10, 5, 10));
		add(innerFigure);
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
	@Override
	protected void paintFigure(Graphics graphics) {
		graphics.setAntialias(SWT.ON);
		Rectangle r = getBounds().getCopy();
		// Shrinking by one pixel keeps the outline inside the bounds.
		r.height--;
		r.width--;
		// The tab takes the top 8 pixels of the left third; the box fills the rest.
		Rectangle tab = new Rectangle(r.x, r.y, r.width / 3, 8);
		Rectangle box = new Rectangle(r.x, r.y + 8, r.width, r.height - 8);
		graphics.fillRectangle(tab);
		graphics.drawRectangle(tab);
		graphics.fillRectangle(box);
		graphics.drawRectangle(box);
	}
}
