package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.LocationRequest;

/**
 * Represents the creation of relationships between the shapes within the Agent
 * Diagram.
 * 
 */
public class RelationshipPart extends AbstractRelationshipPart {

	
	/**
	 * Handles the methods when the part is performed with a request.
	 */
	public void performRequest(Request request) {

		// invoke the editing method for user modifications inline across the
		// label in case the part is a protocol, for requests of type
		// 'direct edit' or 'open'.
		if ((request.getType().equals(RequestConstants.REQ_DIRECT_EDIT) || request
				.getType().equals(RequestConstants.REQ_OPEN))
				&& ((getModel()).getType()) == Relationship.RelationshipType.PROTOCOL
				&& request instanceof LocationRequest) {
			// Only protocol relationships are editable inline; other request types and
			// relationship types are ignored.
			handleDirectEdit((LocationRequest) request);
		}
	}

	/**
	 * Creates the figure for the figure corresponding to the part.
	 * 
	 * @return PolylineConnection The polyline connection for the part.
	 */
	@Override
	protected IFigure createFigure() {

		Relationship rel = getModel();

		// The superclass builds the connection, and this method only adds decorations and labels
		// for each type.
		PolylineConnection conn = (PolylineConnection) super.createFigure();

		// animates changes of the connection routing
		conn.addRoutingListener(RoutingAnimator.getDefault());
		Relationship.RelationshipType type = rel.getType();
		switch (type) {
		case INHERITS:
			PolygonDecoration whiteArrow = new PolygonDecoration();
			// Scale 12 by 5 makes a long, narrow hollow arrowhead; the white fill sets it apart
			// from the other relationship types.
			whiteArrow.setScale(12, 5);
			whiteArrow.setBackgroundColor(ColorConstants.white);
			conn.setTargetDecoration(whiteArrow);
			conn.setToolTip(new Label(" \u00abinherits\u00bb "));
			return conn;

		case PLAYS:
			conn.setTargetDecoration(new PolylineDecoration());
			nameLabel.setText("\u00abplays\u00bb");
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
			// nameLabel is one field per part, so each connection gets only one label.
			conn.add(nameLabel, new ConnectionLocator(conn));
			return conn;

		case POSSESSES:
			conn.setTargetDecoration(new PolylineDecoration());
			nameLabel.setText("\u00abpossesses\u00bb");
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
			conn.add(nameLabel, new ConnectionLocator(conn));
			return conn;

		case PROTOCOL:
			conn.setTargetDecoration(new PolygonDecoration());
			nameLabel.setText(rel.getName());
			// An empty protocol name gets no tooltip and a transparent label, so nothing shows on
			// the line.
			if (!nameLabel.getText().equals("")) {
				conn.setToolTip(new Label(" " + rel.getName() + " "));
				nameLabel.setOpaque(true);
			} else {
				conn.setToolTip(null);
				nameLabel.setOpaque(false);
			}
			conn.add(nameLabel, new ConnectionLocator(conn));
			return conn;

		case PROVIDES:
			conn.setTargetDecoration(new PolylineDecoration());
			nameLabel.setText("\u00abprovides\u00bb");
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
			conn.add(nameLabel, new ConnectionLocator(conn));
			return conn;

		case REQUIRES:
			conn.setTargetDecoration(new PolylineDecoration());
			nameLabel.setText("\u00abrequires\u00bb");
			conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
			conn.add(nameLabel, new ConnectionLocator(conn));
			return conn;

		default:
			// Any relationship type not listed here cannot appear in the agent diagram and fails
			// right away.
			throw new IllegalArgumentException(type.name());
		}

	}
}
