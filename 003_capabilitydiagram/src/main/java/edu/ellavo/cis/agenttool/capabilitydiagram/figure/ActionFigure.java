package edu.ellavo.cis.agenttool.capabilitydiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * A figure represents a action in the Capability Diagram. It is a five-sided arrow shape. The
 * action figure contains a {@link Label} for the name, and an {@link InnerFigure} where
 * {@link org.eclipse.gef.EditPart}s can be added.
 * 
 */
public class ActionFigure extends Figure implements IModelElementFigure {

    /**
     * The {@link InnerFigure} where {@link org.eclipse.gef.EditPart}s can be added.
     */
    private final InnerFigure innerFigure;

    /**
     * The {@link Label} for the name of the action.
     */
    private final Label nameLabel;

    /**
     * Create a new ActionFigure with a given name.
     */
    public ActionFigure(String name, String stereotype) {
        // BorderLayout puts the name label at the top and the inner figure at the bottom.
        this.setLayoutManager(new BorderLayout());

        nameLabel = new Label(name);

        // MarginBorder takes top, left, bottom, right. The 35 px right margin keeps the name clear
        // of the arrowhead.
        nameLabel.setBorder(new MarginBorder(2, 20, 20, 35));
        nameLabel.setTextAlignment(PositionConstants.TOP);

        this.setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
        this.setToolTip(new Label(" " + name + " "));

        this.add(getNameLabel(), BorderLayout.TOP);
        this.innerFigure = new InnerFigure();
        this.add(innerFigure, BorderLayout.BOTTOM);
    }

    /**
     * Returns the {@link InnerFigure} in this action.
     */
    public InnerFigure getInnerFigure() {
        return innerFigure;
    }

    /**
     * Return the name of the action.
     */
    public String getName() {
        return nameLabel.getText();
    }

    /**
     * Returns the {@link Label} for the action name.
     */
    public Label getNameLabel() {
        return nameLabel;
    }

    /**
     * Draw the border and fill for the figure. If the contents are taller than 10 pixels, a line
     * is drawn above the contents. Otherwise the line is drawn across the middle.
     */
    @Override
    protected void paintFigure(Graphics graphics) {
        graphics.setAntialias(SWT.ON);

        Rectangle r = getBounds().getCopy();
        // Shrinking by one pixel keeps the right and bottom edges of the outline inside the
        // bounds, so they are not clipped.
        r.width--;
        r.height--;

        // After translating, every point is relative to the figure's top-left corner.
        graphics.translate(getLocation());
        PointList points = new PointList();
        // For 200x100 bounds (r is 199x99) the points are (0,0), (0,99), (149,99), (199,49) and
        // (149,0). The arrowhead spans the right quarter.
        points.addPoint(0, 0);
        points.addPoint(0, r.height);
        points.addPoint(3 * r.width / 4, r.height);
        points.addPoint(r.width, r.height / 2);
        points.addPoint(3 * r.width / 4, 0);
        graphics.fillPolygon(points);
        graphics.drawPolygon(points);
        // The vertical line sits at width/15, which is x=13 when r.width is 199.
        graphics.drawLine(r.width / 15, 0, r.width / 15, r.height);

        // fix the label
        Rectangle rect = nameLabel.getBounds().getCopy();
        // The label's bounds are reset on every paint. It is placed at the figure's x and given
        // half the figure's height.
        rect.x = r.x;
        rect.height = r.height / 2;
        nameLabel.setBounds(rect);

        // draw the border around the contents
        if (innerFigure.getBounds().height > 10) {
            // The left inset clears the vertical line by 3 px. The right inset of a quarter width
            // keeps the contents out of the arrowhead.
            Insets wanted = new Insets(2, r.width / 15 + 3, 2, r.width / 4);
            if (!wanted.equals(innerFigure.getInsets())) {
                innerFigure.setBorder(new MarginBorder(wanted));
            }
            // The divider ends exactly on the slanted outline. The upper slope gives x = 3w/4 +
            // w*y/(2h). With r at 199x99 and contents 70 px tall, y=29 and x=178.
            if (innerFigure.getBounds().height > r.height / 2) {
                PointList pts = new PointList();
                pts.addPoint(r.width / 15, r.height - innerFigure.getBounds().height);
                pts.addPoint((int) ((r.height - innerFigure.getBounds().height + 3 * r.height / 2.0) * r.width / (2 * r.height)), r.height
                    - innerFigure.getBounds().height);
                graphics.drawPolygon(pts);
            } else {
                PointList pts = new PointList();
                pts.addPoint(r.width / 15, r.height - innerFigure.getBounds().height);
                // The lower slope gives x = 5w/4 - w*y/(2h). With contents 30 px tall, y=69 and
                // x=179.
                pts.addPoint((int) (-(r.height - innerFigure.getBounds().height - 5 * r.height / 2.0) * (r.width / (2.0 * r.height))), r.height
                    - innerFigure.getBounds().height);
                graphics.drawPolyline(pts);
            }
        } else {
            // With small or empty contents, the divider runs from the vertical line to the arrow
            // tip at mid-height.
            graphics.drawLine(r.width / 15, r.height / 2, r.width, r.height / 2);
        }
    }
}
