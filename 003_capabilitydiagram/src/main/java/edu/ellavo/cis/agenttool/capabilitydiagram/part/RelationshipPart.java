/*
 * Draws a relationship as the base part's polyline connection, decorated according to the model's
 * relationship type. Each of the four handled types gets its own end marker and a tooltip naming
 * the type, and only PERFORMS places the inherited name label on the line. Any other type throws
 * IllegalArgumentException, so a new model type needs a case here.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.part;

import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.draw2d.geometry.PointList;

/**
 * Edit part for Relationships.
 * 
 * 
 */
public class RelationshipPart extends AbstractRelationshipPart {

	/**
	 * Create the RelationshipFigure depending on model type.
	 * 
	 */
	@Override
	protected IFigure createFigure() {
		// The cast relies on the base createFigure returning a PolylineConnection.
		PolylineConnection conn = (PolylineConnection) super.createFigure();

		conn.addRoutingListener(RoutingAnimator.getDefault());

		switch (getModel().getType()) {
		case INHERITS:

			PolygonDecoration whiteArrow = new PolygonDecoration();
			// On the default triangle template this gives an arrowhead 12 long and 5 to each side
			// of the line, filled white.
			whiteArrow.setScale(12, 5);
			whiteArrow.setBackgroundColor(ColorConstants.white);
			conn.setToolTip(new Label(" \u00abinherits\u00bb "));
			conn.setTargetDecoration(whiteArrow);
			break;
		case PERFORMS:
			conn.setTargetDecoration(new PolylineDecoration());
			nameLabel.setText("\u00abperforms\u00bb");
			conn.setToolTip(new Label(" \u00abperforms\u00bb "));
			conn.add(nameLabel, new ConnectionLocator(conn));
			break;
		
		case COMPOSITE:
			// The points (0,0), (-1,1), (-2,0), (-1,-1) form a diamond; scaled by 10 and 5 it
			// spans 20 along the line and 10 across at the source end. Composite sets no
			// background color, while aggregate below sets white.
			PolygonDecoration cdec = new PolygonDecoration();
			PointList clist = new PointList();
			clist.addPoint(0, 0);
			clist.addPoint(-1, 1);
			clist.addPoint(-2, 0);
			clist.addPoint(-1, -1);
			cdec.setTemplate(clist);
			cdec.setScale(10, 5);
			conn.setSourceDecoration(cdec);
			conn.setToolTip(new Label (" \u00abcomposite\u00bb "));
			break;
		case AGGREGATE:
			PolygonDecoration adec = new PolygonDecoration();
			PointList alist = new PointList();
			alist.addPoint(0, 0);
			alist.addPoint(-1, 1);
			alist.addPoint(-2, 0);
			alist.addPoint(-1, -1);
			adec.setTemplate(alist);
			adec.setBackgroundColor(ColorConstants.white);
			adec.setScale(10, 5);
			conn.setSourceDecoration(adec);
			conn.setToolTip(new Label(" \u00abaggregate\u00bb "));
			break;
		default:
			throw new IllegalArgumentException();
		}
		return conn;
	}
}
