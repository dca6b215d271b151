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
 * Model element drawn in the new notation: the name over the inner figure, inside a shape that the
 * subclass paints.
 */
public abstract class NewNotationFigure extends Figure implements IModelElementFigure {

	private final InnerFigure innerFigure;

	private final Label nameLabel;

	/**
	 * @param name The name shown
	 * @param nameBorder The margin around the name, which leaves room for the shape
	 */
	protected NewNotationFigure(String name, MarginBorder nameBorder) {
		setLayoutManager(new ToolbarLayout());
		nameLabel = new Label(name);
		nameLabel.setBorder(nameBorder);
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
		paintShape(graphics, r);
	}

	/**
	 * Paints the shape.
	 *
	 * @param graphics
	 *            The graphic surface on which to paint.
	 * @param r
	 *            The bounds, one pixel narrower and shorter.
	 */
	protected abstract void paintShape(Graphics graphics, Rectangle r);
}
