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
 * Service drawn as a hexagon, in the new notation.
 */
public class NewServiceFigure extends Figure implements IModelElementFigure {

	private final InnerFigure innerFigure;

	private final Label nameLabel;

	public NewServiceFigure(String name, String stereotype) {
		setLayoutManager(new ToolbarLayout());
		nameLabel = new Label(name);
		nameLabel.setBorder(new MarginBorder(10, 20, 5, 20));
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
		// The left and right points sit at mid height, 15 pixels in from the corners.
		int midY = r.y + r.height / 2;
		int[] points = new int[] {r.x + 15, r.y, r.right() - 15, r.y, r.right(), midY,
				r.right() - 15, r.bottom(), r.x + 15, r.bottom(), r.x, midY};
		graphics.fillPolygon(points);
		graphics.drawPolygon(points);
	}
}
