/*
 * Draws a diagram connection whose arrowhead, label and tooltip depend on the relationship type,
 * and lets protocol relationships be edited in place. performRequest filters direct-edit and open
 * requests and passes location requests for protocol relationships to the inherited
 * handleDirectEdit. createFigure starts from the superclass connection, adds animated routing and
 * then decorates it per type. Each labelled type attaches the inherited nameLabel at the
 * connection's midpoint through a ConnectionLocator.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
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
 * Default Edit Part for Relationships
 * 
 * @see AbstractRelationshipPart
 */
public class RelationshipPart extends AbstractRelationshipPart {
  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.gef.EditPart#performRequest(org.eclipse.gef.Request) Only
   * protocol relationships handle "direct edit" or "open" requests.
   */
  public void performRequest(Request request) {
    // Direct edit and open requests take the same path; any other request type is ignored here
    // rather than passed to the superclass.
    if (((request.getType().equals(RequestConstants.REQ_DIRECT_EDIT) || request.getType().equals(RequestConstants.REQ_OPEN)))) {
      // The instanceof check guards the cast below, because handleDirectEdit needs the request's
      // location; non-protocol relationships never open an editor.
      if (getModel().getType().equals(RelationshipType.PROTOCOL)
          && request instanceof LocationRequest) {
        handleDirectEdit((LocationRequest) request);
      }
    }
  }

  /**
   * Builds the connection figure for the relationship type and returns it.
   */
  protected IFigure createFigure() {
    Relationship rel = getModel();
    // Assumes the superclass figure is a PolylineConnection; any other type would fail this cast.
    PolylineConnection conn = (PolylineConnection) super.createFigure();
    conn.addRoutingListener(RoutingAnimator.getDefault());

    RelationshipType type = rel.getType();
    switch (type) {
      case PROTOCOL:
        conn.setTargetDecoration(new PolygonDecoration());
        nameLabel.setText(rel.getName());
        // An unnamed protocol gets a transparent label and no tooltip, so only its filled
        // arrowhead shows.
        if (!nameLabel.getText().equals("")) {
          conn.setToolTip(new Label(" " + rel.getName() + " "));
          nameLabel.setOpaque(true);
        } else {
          conn.setToolTip(null);
          nameLabel.setOpaque(false);
        }
        conn.add(nameLabel, new ConnectionLocator(conn));
        return conn;
      case USES:
        conn.setTargetDecoration(new PolylineDecoration());
        // Uses, achieves and provides show fixed stereotype text with an open arrowhead, and the
        // tooltip repeats that text.
        nameLabel.setText("\u00abuses\u00bb");
        conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
        conn.add(nameLabel, new ConnectionLocator(conn));
        return conn;
      case ACHIEVES:
        conn.setTargetDecoration(new PolylineDecoration());
        nameLabel.setText("\u00abachieves\u00bb");
        conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
        conn.add(nameLabel, new ConnectionLocator(conn));
        return conn;
      case PROVIDES:
        conn.setTargetDecoration(new PolylineDecoration());
        nameLabel.setText("\u00abprovides\u00bb");
        conn.setToolTip(new Label(" " + nameLabel.getText() + " "));
        conn.add(nameLabel, new ConnectionLocator(conn));
        return conn;
      case INHERITS:
        // Inheritance uses a white-filled triangle scaled 12 by 5 and adds no label, so its
        // stereotype appears only in the tooltip.
        PolygonDecoration whiteArrow = new PolygonDecoration();
        whiteArrow.setScale(12, 5);
        whiteArrow.setBackgroundColor(ColorConstants.white);
        conn.setTargetDecoration(whiteArrow);
        conn.setToolTip(new Label(" \u00abinherits\u00bb "));
        return conn;
      default:
        // An enum value not handled above makes figure creation fail, with the type's name as the
        // message.
        throw new IllegalArgumentException(type.name());
    }
  }
}
