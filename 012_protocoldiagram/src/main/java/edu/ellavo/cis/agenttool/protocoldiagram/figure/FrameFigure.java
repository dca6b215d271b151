package edu.ellavo.cis.agenttool.protocoldiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;

import org.eclipse.draw2d.AbstractLayout;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.XYLayout;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

/**
 * A combined fragment (alternative, loop or reference): an outlined rectangle with its kind in a
 * tab at the top left corner and its name beside the tab. The inner figure covers the whole frame
 * and places nested frames, markers and tags at their bounds, relative to the frame's top left corner.
 */
public class FrameFigure extends NamedFigure implements IModelElementFigure {

	private final Label kindLabel;

	private final InnerFigure innerFigure;

	/**
	 * @param name The frame's name
	 * @param kind The word shown in the tab, such as "alt"
	 */
	public FrameFigure(String name, String kind) {
		super(name);
		kindLabel = new Label(kind);
		kindLabel.setBorder(new MarginBorder(2, 4, 2, 8));
		add(kindLabel);
		getNameLabel().setBorder(new MarginBorder(2));
		add(getNameLabel());

		innerFigure = new InnerFigure();
		innerFigure.setLayoutManager(new XYLayout());
		add(innerFigure);

		setLayoutManager(new AbstractLayout() {
			protected Dimension calculatePreferredSize(IFigure container, int wHint, int hHint) {
				return new Dimension(250, 200);
			}

			public void layout(IFigure container) {
				Rectangle area = container.getClientArea();
				Dimension kind = kindLabel.getPreferredSize();
				kindLabel.setBounds(new Rectangle(area.getLocation(), kind));
				getNameLabel().setBounds(new Rectangle(area.x + kind.width, area.y,
						getNameLabel().getPreferredSize().width, kind.height));
				innerFigure.setBounds(area);
			}
		});
	}

	public InnerFigure getInnerFigure() {
		return innerFigure;
	}

	/** Draws the frame's outline and the tab around its kind. */
	protected void paintFigure(Graphics g) {
		Rectangle r = getBounds().getCopy().resize(-1, -1);
		g.drawRectangle(r);
		Rectangle tab = kindLabel.getBounds();
		int cut = 5;
		g.drawPolyline(new int[] {tab.x, tab.bottom(), tab.right() - cut, tab.bottom(),
				tab.right(), tab.bottom() - cut, tab.right(), tab.y});
	}
}
