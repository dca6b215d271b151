/*
 * Abstract base for rectangular figures that carry a name label: it sets square corners, a
 * ToolbarLayout and a 3-pixel label margin, and strokes the outline with antialiasing on. It also
 * holds the shared palette: black, a pale yellow and a pale cyan, a red-to-yellow ramp in C1 to
 * C6, and greys that get lighter from C7 to C10.
 */
package edu.ellavo.cis.agenttool.core.figure;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;

public abstract class PropertyAwareFigure extends RoundedRectangle implements IPropertyAwareFigure {
	public static final Color BACK_COLOR = new Color(null, 0, 0, 0);
	public static final Color FIGURE_COLOR = new Color(null, 255, 255, 205);
	public static final Color FIGURE_COLORM = new Color(null, 175, 238, 238);
	public static final Color C1 = new Color(null, 255, 0, 0);
	public static final Color C2 = new Color(null, 255, 51, 0);
	public static final Color C3 = new Color(null, 255, 102, 0);
	public static final Color C4 = new Color(null, 255, 153, 0);
	public static final Color C5 = new Color(null, 255, 204, 0);
	public static final Color C6 = new Color(null, 255, 255, 0);
	public static final Color C7 = new Color(null, 187, 187, 187);
	public static final Color C8 = new Color(null, 204, 204, 204);
	public static final Color C9 = new Color(null, 221, 221, 221);
	public static final Color C10 = new Color(null, 238, 238, 238);

	private final Label nameLabel;

	public PropertyAwareFigure(String name) {
		nameLabel = new Label(name);
		setCornerDimensions(new Dimension(0, 0));
		setLayoutManager(new ToolbarLayout());
		nameLabel.setBorder(new MarginBorder(3));
	}

	public String getName() {
		return nameLabel.getText();
	}

	public Label getNameLabel() {
		return nameLabel;
	}

	@Override
	protected void outlineShape(Graphics graphics) {
		// Antialiasing must be switched on before the superclass strokes the outline for it to
		// apply.
		graphics.setAntialias(SWT.ON);
		super.outlineShape(graphics);
	}

}
