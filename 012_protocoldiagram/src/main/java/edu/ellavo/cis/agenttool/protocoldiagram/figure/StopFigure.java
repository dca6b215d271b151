package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IPropertyAwareFigure;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * The end of a lifeline: a cross. The name is only shown in the tooltip.
 */
public class StopFigure extends Figure implements IPropertyAwareFigure {

	private final Label nameLabel;

	public StopFigure(String name) {
		nameLabel = new Label(name);
		setToolTip(new Label(" " + name + " "));
	}

	public String getName() {
		return nameLabel.getText();
	}

	public Label getNameLabel() {
		return nameLabel;
	}

	/** Draws the cross across the figure's bounds. */
	protected void paintFigure(Graphics g) {
		g.setAntialias(SWT.ON);
		g.setForegroundColor(ColorConstants.black);
		g.setLineWidth(3);
		Rectangle r = getBounds().getCopy().shrink(2, 2);
		g.drawLine(r.getTopLeft(), r.getBottomRight());
		g.drawLine(r.getTopRight(), r.getBottomLeft());
	}
}
