/*
 * Draws a soft goal as a cloud: a name label and an InnerFigure are stacked by a ToolbarLayout
 * over a background painted in two passes. The first pass fills six overlapping ovals in
 * BACK_COLOR, three upper lobes and three lower. The second pass repaints a large central oval and
 * six slightly smaller lobes in FIGURE_COLOR, which leaves a dark rim about one line width thick
 * around the outline. Every oval is computed from the current bounds, so the shape scales with the
 * figure.
 */
package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

public class NewSoftGoalFigure extends Figure implements IModelElementFigure {

	private boolean emphasized;

	private final InnerFigure innerFigure;

	private final Label nameLabel;

	private PropertyAwareFigure propertyManager;

	public NewSoftGoalFigure(String name, String stereotype) {
		setLayoutManager(new ToolbarLayout());
		nameLabel = new Label(name);
		// The wide margins keep the text clear of the cloud's curved edge.
		nameLabel.setBorder(new MarginBorder(15, 20, 15, 20));
		nameLabel.setTextAlignment(PositionConstants.CENTER);
		setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
		setOpaque(true);
		setToolTip(new Label(" " + name + " "));
		add(getNameLabel());
		innerFigure = new InnerFigure();
		innerFigure.setBorder(new MarginBorder(5, 5, 0, 0));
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

	public PropertyAwareFigure getPropertyManager() {
		return propertyManager;
	}

	public boolean isEmphasized() {
		return emphasized;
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
		
		// These are the outer lobes. With bounds 120 by 90, the first oval starts at x+12, y+10
		// and is 40 by 45.
		graphics.setBackgroundColor(PropertyAwareFigure.BACK_COLOR);
		graphics.fillOval(r.x + r.width / 10, r.y + r.height / 9, r.width / 3,
				r.height / 2);
		graphics.fillOval(r.x + r.width / 3, r.y + 1, r.width / 3, r.height / 3);
		graphics.fillOval(r.x + 2 * r.width / 3 - r.width / 10, r.y + r.height
				/ 9, r.width / 3, r.height / 2);
		graphics.fillOval(r.x + r.width / 10, r.y + r.height / 2 - r.height / 9,
				r.width / 3, r.height / 2 + 1);
		graphics.fillOval(r.x + r.width / 3 + 1, r.y + r.height / 2 - 1,
				r.width / 3 - 2, r.height / 2 + 1);
		graphics.fillOval(r.x + 2 * r.width / 3 - r.width / 10, r.y + r.height
				/ 2 - r.height / 9, r.width / 3, r.height / 2 + 1);	
		
		// Inner shapes are inset by the current line width on each side, so only a thin dark band
		// of each outer lobe stays visible.
		graphics.setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
		int lineWidth = graphics.getLineWidth();
		// The central oval hides the dark lobe edges that overlap inside the cloud. For 120 by 80
		// bounds and line width 1, it lands at x+19, y+11 and is 83 by 60.
		graphics.fillOval(r.x + r.width / 8 + r.width / 60 + lineWidth + 1,
				r.y + r.height / 8 - r.height / 50 + lineWidth + 1,
				6 * r.width / 8 - r.width / 30 - 2 * lineWidth - 1, 6
						* r.height / 8 + r.height / 25 - 2 * lineWidth - 1);
		// These lobes use a ninth of the width as their horizontal offset where the outer pass
		// used a tenth, so the side lobes move slightly toward the centre. For a width of 120, the
		// left lobe starts 13 in rather than 12.
		graphics.fillOval(r.x + r.width / 9 + lineWidth,
				r.y + r.height / 9 + lineWidth, r.width / 3 - 2 * lineWidth,
				r.height / 2 - 2 * lineWidth);
		graphics.fillOval(r.x + r.width / 3 + lineWidth, r.y + 1 + lineWidth,
				r.width / 3 - 2 * lineWidth, r.height / 2 - 2 * lineWidth);
		graphics.fillOval(r.x + 2 * r.width / 3 - r.width / 9 + lineWidth,
				r.y + r.height / 9 + lineWidth, r.width / 3 - 2 * lineWidth,
				r.height / 2 - 2 * lineWidth);
		graphics.fillOval(r.x + r.width / 9 + lineWidth, r.y + r.height / 2
				- r.height / 9 + lineWidth, r.width / 3 - 2 * lineWidth,
				r.height / 2 - 2 * lineWidth);
		graphics.fillOval(r.x + r.width / 3 + lineWidth,
				r.y + r.height / 2 - 2 + lineWidth, r.width / 3 - 2 * lineWidth,
				r.height / 2 - 1 * lineWidth);
		graphics.fillOval(r.x + 2 * r.width / 3 - r.width / 9 + lineWidth,
				r.y + r.height / 2 - r.height / 9 + lineWidth,
				r.width / 3 - 2 * lineWidth, r.height / 2 - 2 * lineWidth);
	}

}
