/*
 * Builds the connection figure for a relationship and handles edits on it. performRequest sends
 * direct-edit and open requests to the inherited handleDirectEdit, but only for COMPOSITE, OR and
 * VALUE relationships and only when the request carries a location. createFigure takes the
 * superclass's polyline connection, adds routing animation, then sets the inherited nameLabel per
 * relationship type. For the three valued types it also adds a second stereotype label at the
 * source end. A type outside the listed cases makes figure creation throw.
 */
package edu.ellavo.cis.agenttool.vgm.part;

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
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.LocationRequest;

/** The edit part for a KAOS relationship. */
public class RelationshipPart extends AbstractRelationshipPart {

	/** Handles direct edit requests. */
	public void performRequest(Request request) {
		if (request.getType().equals(REQ_DIRECT_EDIT)
				|| request.getType().equals(REQ_OPEN)) {
			// Only these three types show their link value in nameLabel; for AND, COUNTERS and the
			// rest the request falls through and nothing happens.
			if (getModel().getType().equals(
					Relationship.RelationshipType.COMPOSITE)
					|| getModel().getType().equals(
							Relationship.RelationshipType.OR)
					|| getModel().getType().equals(
							Relationship.RelationshipType.VALUE)) {
				// handleDirectEdit takes a LocationRequest, so a matching request of another class
				// is silently dropped.
				if (request instanceof LocationRequest) {
					handleDirectEdit((LocationRequest) request);
				}
			}
		}
	}

	/** Creates the appropriate figure for this model element. */
	protected IFigure createFigure() {
		Relationship rel = getModel();

		// The cast requires the superclass to build a PolylineConnection, since the target
		// decorations set below exist only on that class.
		PolylineConnection conn = (PolylineConnection) super.createFigure();
		conn.addRoutingListener(RoutingAnimator.getDefault());

		// Created for every type but added to the figure only for OR, VALUE and COMPOSITE; the
		// other cases leave it unused.
		Label valueLabel = new Label();

		switch (rel.getType()) {
		case AND:
			nameLabel.setText("\u00aband\u00bb");
			// false selects the source end, and zero U and V distances put the opaque label right
			// on the line's start, covering it.
			ConnectionEndpointLocator andLocator = new ConnectionEndpointLocator(
					conn, false);
			andLocator.setVDistance(0);
			andLocator.setUDistance(0);
			nameLabel.setBorder(new MarginBorder(0, 0, 0, 0));
			nameLabel.setOpaque(true);
			conn.add(nameLabel, andLocator);
			break;
		case COUNTERS:
			// An open arrowhead marks the target end, and ConnectionLocator's default places
			// nameLabel at the middle of the line.
			conn.setTargetDecoration(new PolylineDecoration());
			nameLabel.setText("\u00abcounters\u00bb");
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
			conn.add(nameLabel, new ConnectionLocator(conn));
			break;
		case DEPENDS:
			conn.setTargetDecoration(new PolylineDecoration());
			nameLabel.setText("\u00abdepends\u00bb");
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
			conn.add(nameLabel, new ConnectionLocator(conn));
			break;
		case OR:
			// Concatenating with "" makes text of the link value whatever its type; a value of 3
			// shows as "3" mid-line and as the tooltip " 3 ".
			nameLabel.setText("" + rel.getLinkValue());
			nameLabel.setOpaque(true);
			valueLabel.setText("\u00abor\u00bb");

			ConnectionEndpointLocator orLocator = new ConnectionEndpointLocator(
					conn, false);
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));

			orLocator.setVDistance(0);
			orLocator.setUDistance(0);
			valueLabel.setBorder(new MarginBorder(0, 0, 0, 0));
			valueLabel.setOpaque(true);

			conn.add(nameLabel, new ConnectionLocator(conn));
			conn.add(valueLabel, orLocator);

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
		case VALUE:
			nameLabel.setText("" + rel.getLinkValue());
			nameLabel.setOpaque(true);
			valueLabel.setText("\u00abvalue\u00bb");

			ConnectionEndpointLocator valueLocator = new ConnectionEndpointLocator(
					conn, false);
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));

			valueLocator.setVDistance(0);
			valueLocator.setUDistance(0);
			valueLabel.setBorder(new MarginBorder(0, 0, 0, 0));
			valueLabel.setOpaque(true);

			conn.add(nameLabel, new ConnectionLocator(conn));
			conn.add(valueLabel, valueLocator);

			break;
		case COMPOSITE:
			nameLabel.setText("" + rel.getLinkValue());
			nameLabel.setOpaque(true);
			valueLabel.setText("\u00abcomposition\u00bb");

			ConnectionEndpointLocator compositeLocator = new ConnectionEndpointLocator(
					conn, false);
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));

			compositeLocator.setVDistance(0);
			compositeLocator.setUDistance(0);
			valueLabel.setBorder(new MarginBorder(0, 0, 0, 0));
			valueLabel.setOpaque(true);

			conn.add(nameLabel, new ConnectionLocator(conn));
			conn.add(valueLabel, compositeLocator);

			break;

		default:
			// Any type without a case stops figure creation instead of drawing an unlabeled line.
			throw new IllegalArgumentException();
		}

		return conn;
	}

}
