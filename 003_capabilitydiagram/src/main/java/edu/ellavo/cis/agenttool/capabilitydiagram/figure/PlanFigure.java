package edu.ellavo.cis.agenttool.capabilitydiagram.figure;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.PropertyAwareFigure;

import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.ToolbarLayout;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.SWT;

/**
 * A figure represents a plan in the Capability Diagram. It is a hexagon with clipped corners. The
 * plan figure contains a {@link Label} for the name of the plan, and an {@link InnerFigure} where
 * {@link org.eclipse.gef.EditPart}s can be added.
 * 
 */
public class PlanFigure extends Figure implements IModelElementFigure {

    /**
     * The ratio used to draw the clipped corners.
     */
    private static final int CLIP_SCALE = 6;

    /**
     * The {@link InnerFigure} where {@link org.eclipse.gef.EditPart}s can be added.
     */
    private final InnerFigure innerFigure;

    /**
     * The {@link Label} for the name of the plan.
     */
    private final Label nameLabel;

    /**
     * Create a new PlanFigure with a given name.
     */
    public PlanFigure(String name, String stereotype) {
        // ToolbarLayout stacks the name label above the inner figure vertically.
        this.setLayoutManager(new ToolbarLayout());

        nameLabel = new Label(name);

        // The label is padded 3 px on top, 30 px on each side and 20 px below.
        nameLabel.setBorder(new MarginBorder(3, 30, 20, 30));

        this.setBackgroundColor(PropertyAwareFigure.FIGURE_COLOR);
        this.setToolTip(new Label(" " + name + " "));

        this.add(getNameLabel());
        this.innerFigure = new InnerFigure();
        this.add(innerFigure);
    }

    /**
     * Returns the {@link InnerFigure} in this plan.
     */
    public InnerFigure getInnerFigure() {
        return innerFigure;
    }

    /**
     * Return the name of the plan.
     */
    public String getName() {
        return nameLabel.getText();
    }

    /**
     * Returns the {@link Label} for the plan name.
     */
    public Label getNameLabel() {
        return nameLabel;
    }

    /**
     * Draw the border and fill for the figure.
     */
    @Override
    protected void paintFigure(Graphics graphics) {
        graphics.setAntialias(SWT.ON);

        Rectangle r = getBounds().getCopy();
        // Shrinking by one pixel keeps the right and bottom edges of the outline inside the
        // bounds.
        r.width--;
        r.height--;
        // After translating, every point is relative to the figure's top-left corner.
        graphics.translate(getLocation());

        // CLIP_SCALE cuts one sixth of the width off each end, using integer division. With r at
        // 180x90 the points are (0,45), (30,90), (150,90), (180,45), (150,0) and (30,0).
        PointList points = new PointList();
        points.addPoint(0, r.height / 2);
        points.addPoint(r.width / CLIP_SCALE, r.height);
        points.addPoint(5 * r.width / CLIP_SCALE, r.height);
        points.addPoint(r.width, r.height / 2);
        points.addPoint(5 * r.width / CLIP_SCALE, 0);
        points.addPoint(r.width / CLIP_SCALE, 0);

        graphics.fillPolygon(points);
        graphics.drawPolygon(points);

    }
}
