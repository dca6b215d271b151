/*
 * Builds the line figure for a goal relationship from the superclass's polyline, then labels and
 * decorates it according to the relationship type.
 */
package edu.ellavo.cis.agenttool.goaldiagram.part;

import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RoutingAnimator;

/**
 * A relationship EditPart.
 */
public class RelationshipPart
    extends AbstractRelationshipPart {


    /**
     * {@inheritDoc}
     */
    protected IFigure createFigure() {

        Relationship rel = getModel();

        PolylineConnection conn = (PolylineConnection) super.createFigure();

        // The RoutingAnimator animates the connection whenever its route changes.
        conn.addRoutingListener(RoutingAnimator.getDefault());

        switch (rel.getType()) {
            // AND and OR put the stereotype label flush on the source end: the false flag selects
            // the source, and both offsets are zero. The opaque, borderless label covers the line
            // at that point. These types get no arrowhead and no tooltip.
            case AND:
                nameLabel.setText("\u00aband\u00bb");
                ConnectionEndpointLocator andLocator =
                    new ConnectionEndpointLocator(conn, false);
                andLocator.setVDistance(0);
                andLocator.setUDistance(0);
                nameLabel.setBorder(new MarginBorder(0, 0, 0, 0));
                nameLabel.setOpaque(true);
                conn.add(nameLabel, andLocator);
                break;
            // COUNTERS, PRECEDENCE and SUPPORTS draw an arrowhead at the target, centre the label
            // on the line and repeat its text as the tooltip.
            case COUNTERS:
                conn.setTargetDecoration(new PolylineDecoration());
                nameLabel.setText("\u00abcounters\u00bb");
                conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
                conn.add(nameLabel, new ConnectionLocator(conn));
                break;
            case OR:
                nameLabel.setText("\u00abor\u00bb");
                ConnectionEndpointLocator orLocator =
                    new ConnectionEndpointLocator(conn, false);
                orLocator.setVDistance(0);
                orLocator.setUDistance(0);
                nameLabel.setBorder(new MarginBorder(0, 0, 0, 0));
                nameLabel.setOpaque(true);
                conn.add(nameLabel, orLocator);

                break;
            case PRECEDENCE:
                conn.setTargetDecoration(new PolylineDecoration());
                nameLabel.setText("\u00abprecedes\u00bb");
                conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
                conn.add(nameLabel, new ConnectionLocator(conn));
                break;
            case SUPPORTS:
                conn.setTargetDecoration(new PolylineDecoration());
                nameLabel.setText("\u00absupports\u00bb");
                conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
                conn.add(nameLabel, new ConnectionLocator(conn));
                break;
            // Any other relationship type throws here, so a new type needs its own case before its
            // connections can be drawn.
            default:
                throw new IllegalArgumentException();
        }

        return conn;
    }
}
