package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolClass;
import edu.ellavo.cis.agenttool.core.model.protocol.Stop;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.ClassLayoutEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.ContainerHighlightEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.OrphanEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.RelationshipCreateEditPolicy;

import java.util.List;

import org.eclipse.draw2d.AbstractConnectionAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.DropRequest;

/**
 * This part supports the editing of a lifeline (an agent or role class): it holds the stops and
 * is the source and target of the messages, which meet the lifeline at the height they were drawn.
 */
public abstract class ClassPart extends ProtocolModelElementPart {

    /**
     * Anchors a message on the middle of the lifeline, at the height of its location; without a
     * location, at the middle of the figure.
     */
    private static class LifelineAnchor extends AbstractConnectionAnchor {
        private final Point location;

        LifelineAnchor(IFigure owner, Point location) {
            super(owner);
            this.location = location;
        }

        public Point getLocation(Point reference) {
            Rectangle r = getOwner().getBounds().getCopy();
            getOwner().translateToAbsolute(r);
            return new Point(r.getCenter().x, location == null ? r.getCenter().y : location.y);
        }
    }

    /**
     * @see org.eclipse.gef.EditPart#getModel()
     */
    public ProtocolClass getModel() {
        return (ProtocolClass) super.getModel();
    }

    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        return new LifelineAnchor(getFigure(), ((Relationship) connection.getModel()).getLocation());
    }

    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return new LifelineAnchor(getFigure(), getRequestLocation(request));
    }

    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new LifelineAnchor(getFigure(), ((Relationship) connection.getModel()).getLocation());
    }

    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return new LifelineAnchor(getFigure(), getRequestLocation(request));
    }

    /**
     * Installs the policies for messages, stops and highlighting besides deleting and direct editing.
     */
    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new RelationshipCreateEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new ClassLayoutEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new OrphanEditPolicy());
        installEditPolicy(EditPolicy.SELECTION_FEEDBACK_ROLE, new ContainerHighlightEditPolicy());
    }

    /**
     * The stops are the children of a lifeline.
     */
    protected List<Stop> getModelChildren() {
        return getModel().getStops();
    }

    private static Point getRequestLocation(Request request) {
        return request instanceof DropRequest ? ((DropRequest) request).getLocation() : null;
    }
}
