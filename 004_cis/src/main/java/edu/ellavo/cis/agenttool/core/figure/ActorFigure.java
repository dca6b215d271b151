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
 * Actor drawn as a stick figure above its name, in the new notation.
 */
public class ActorFigure extends Figure implements IModelElementFigure {

	private final InnerFigure innerFigure;

	private final Label nameLabel;

	public ActorFigure(String name) {
		setLayoutManager(new ToolbarLayout());
		nameLabel = new Label(name);
		nameLabel.setBorder(new MarginBorder(45, 5, 2, 5));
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
		// The stick figure fills the top 40 pixels, centred; the name label sits below it.
		int midX = r.getCenter().x;
		graphics.drawOval(midX - 6, r.y + 2, 12, 12);
		graphics.drawLine(midX, r.y + 14, midX, r.y + 30);
		graphics.drawLine(midX - 10, r.y + 20, midX + 10, r.y + 20);
		graphics.drawLine(midX, r.y + 30, midX - 8, r.y + 40);
		graphics.drawLine(midX, r.y + 30, midX + 8, r.y + 40);
	}
}
