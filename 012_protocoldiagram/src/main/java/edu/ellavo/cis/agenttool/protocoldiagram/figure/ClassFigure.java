package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.RoundedRectangle;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Lifeline figure of a protocol class: a box with the stereotype and the name on top, and a dashed
 * line down the middle below it. The inner figure covers the whole figure and places the stops at
 * their bounds, relative to the figure's top left corner.
 */
public class ClassFigure extends NamedFigure implements IModelElementFigure {

	/** The box holding the stereotype and the name. */
	protected final RoundedRectangle header;

	private final InnerFigure innerFigure;

	public ClassFigure(String name, String stereotype) {
		super(name);
		header = new RoundedRectangle();
		header.setCornerDimensions(new Dimension(0, 0));
		header.setLayoutManager(new ToolbarLayout());
		header.setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
		header.add(new Label(stereotype));
		header.add(getNameLabel());
		add(header);

		innerFigure = new InnerFigure();
		innerFigure.setLayoutManager(new XYLayout());
		add(innerFigure);

		setLayoutManager(new AbstractLayout() {
			protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
				return new Dimension(ProtocolClass.DEFAULT_WIDTH, ProtocolClass.DEFAULT_HEIGHT);
			}

			public void layout(IFigure container) {
				Rectangle area = container.getClientArea();
				header.setBounds(new Rectangle(area.x, area.y, area.width, ProtocolClass.BOX_HEIGHT));
				innerFigure.setBounds(area);
			}
		});
	}

	public InnerFigure getInnerFigure() {
		return innerFigure;
	}

	/** Draws the lifeline below the box. */
	protected void paintFigure(Graphics g) {
		Rectangle r = getBounds();
		int x = r.x + r.width / 2;
		g.setLineStyle(Graphics.LINE_DASH);
		g.drawLine(x, r.y + ProtocolClass.BOX_HEIGHT, x, r.bottom());
		g.setLineStyle(Graphics.LINE_SOLID);
	}
}
