/*
 * Builds the draw2d connection figure for a domain-diagram relationship and handles editing
 * requests on it. createFigure starts from the superclass's polyline connection and adds routing
 * animation. It then picks end decorations, a tooltip and attached labels according to the
 * relationship type. Association kinds copy name, multiplicity and role text from the model into
 * the inherited labels, and only these kinds accept direct editing through performRequest.
 */
package edu.ellavo.cis.agenttool.domaindiagram.part;

import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Relationship.RelationshipType;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.ConnectionEndpointLocator;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.draw2d.geometry.PointList;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.requests.LocationRequest;

public class RelationshipPart extends AbstractRelationshipPart {

	
	@Override
	public void performRequest(Request request) {
		// Only direct-edit and open requests are acted on; every other request type is ignored
		// here and is not passed on to the superclass.
		if (request.getType().equals(RequestConstants.REQ_DIRECT_EDIT) 
				|| request.getType().equals(RequestConstants.REQ_OPEN)) {
			RelationshipType type = getModel().getType();
			// Editing is limited to the two association kinds, which are the only types given name
			// labels below. The LocationRequest test guards the cast that handleDirectEdit needs.
			if ((type.equals(RelationshipType.ASSOCIATION) ||
			     type.equals(RelationshipType.ASSOCIATION_DIRECTED)) && request instanceof LocationRequest)
		    handleDirectEdit((LocationRequest)request);
		}
	}
	
	@Override
	protected IFigure createFigure() {
		Relationship rel = getModel();

		// Create the label locators
		PolylineConnection conn = (PolylineConnection)super.createFigure();
		conn.addRoutingListener(RoutingAnimator.getDefault());
		
		// The false flag anchors a locator at the source end and true at the target end. The U
		// distance is 7 px along the line and the V distance is 7 px to one side. Role locators
		// use -7, which puts roles on the opposite side of the line from multiplicities.
		ConnectionEndpointLocator srcMultiplicityLocator =
			new ConnectionEndpointLocator(conn, false);
		srcMultiplicityLocator.setVDistance(7);
		srcMultiplicityLocator.setUDistance(7);

		ConnectionEndpointLocator destMultiplicityLocator = 
			new ConnectionEndpointLocator(conn, true);
		destMultiplicityLocator.setVDistance(7);
		destMultiplicityLocator.setUDistance(7);
		
		ConnectionEndpointLocator srcRoleLocator =
			new ConnectionEndpointLocator(conn, false);
		srcRoleLocator.setVDistance(-7);
		srcRoleLocator.setUDistance(7);

		ConnectionEndpointLocator destRoleLocator = 
			new ConnectionEndpointLocator(conn, true);
		destRoleLocator.setVDistance(-7);
		destRoleLocator.setUDistance(7);
		

		switch (rel.getType()) {
			case AGGREGATE: {
				// The template points trace a diamond with its tip at the origin. Scaling by
				// (10,5) makes it 20 px long and 10 px wide at the source end. The white
				// background gives the aggregate diamond a white fill.
				PolygonDecoration adec = new PolygonDecoration();
				PointList alist = new PointList();
				alist.addPoint(0,0);
				alist.addPoint(-1,1);
				alist.addPoint(-2,0);
				alist.addPoint(-1,-1);
				adec.setTemplate(alist);
				adec.setBackgroundColor(ColorConstants.white);
				adec.setScale(10,5);
				conn.setSourceDecoration(adec);
				conn.setToolTip(new Label(" \u00abaggregate\u00bb "));
				break;
			}
			case ASSOCIATION:
				// When the name is empty there is no tooltip and the label is left non-opaque.
				// This keeps an empty label from painting a background patch in the middle of the
				// line.
				nameLabel.setText(rel.getName());
				if (!nameLabel.getText().equals("")) {
					conn.setToolTip(new Label(" " + rel.getName() + " "));
					nameLabel.setOpaque(true);
				}
				else {
					conn.setToolTip(null);
					nameLabel.setOpaque(false);
				}
				// A plain ConnectionLocator centres the name label on the connection's midpoint.
				conn.add(nameLabel, new ConnectionLocator(conn));
				
				srcMultiplicityLabel.setText(rel.getSrcMultiplicity());
				conn.add(srcMultiplicityLabel, srcMultiplicityLocator);
				
				destMultiplicityLabel.setText(rel.getDestMultiplicity());
				conn.add(destMultiplicityLabel, destMultiplicityLocator);
				
				srcRoleLabel.setText(rel.getSrcRole());
				conn.add(srcRoleLabel, srcRoleLocator);
				
				destRoleLabel.setText(rel.getDestRole());
				conn.add(destRoleLabel, destRoleLocator);
				break;
			// A directed association gets an open arrowhead at the target and shows only the
			// destination multiplicity and role. The source-side labels are not added.
			case ASSOCIATION_DIRECTED:
				conn.setTargetDecoration(new PolylineDecoration());
				
				nameLabel.setText(rel.getName());
				if (!nameLabel.getText().equals("")) {
					conn.setToolTip(new Label(" " + rel.getName() + " "));
					nameLabel.setOpaque(true);
				}
				else {
					conn.setToolTip(null);
					nameLabel.setOpaque(false);
				}
				conn.add(nameLabel, new ConnectionLocator(conn));
				
				destMultiplicityLabel.setText(rel.getDestMultiplicity());
				conn.add(destMultiplicityLabel, destMultiplicityLocator);
				
				destRoleLabel.setText(rel.getDestRole());
				conn.add(destRoleLabel, destRoleLocator);
				break;
			case COMPOSITE:{
				// This is the same diamond as the aggregate, but no background colour is set on
				// it.
				PolygonDecoration cdec = new PolygonDecoration();
				PointList clist = new PointList();
				clist.addPoint(0,0);
				clist.addPoint(-1,1);
				clist.addPoint(-2,0);
				clist.addPoint(-1,-1);
				cdec.setTemplate(clist);
				cdec.setScale(10,5);
				conn.setSourceDecoration(cdec);
				conn.setToolTip(new Label(" \u00abcomposite\u00bb "));
				break;
			}
			case INHERITS:{
				// The default PolygonDecoration template is a triangle; here it is scaled to 12 by
				// 5 and filled white at the target end.
				PolygonDecoration whiteArrow = new PolygonDecoration();
				whiteArrow.setScale(12, 5);
				whiteArrow.setBackgroundColor(ColorConstants.white);
				conn.setToolTip(new Label(" \u00abinherits\u00bb "));
				conn.setTargetDecoration(whiteArrow);
				break;
			}
			default:
				// Any relationship type without a case here fails figure creation.
				throw new IllegalArgumentException();
		}
		
		return conn;
	}
	
}
