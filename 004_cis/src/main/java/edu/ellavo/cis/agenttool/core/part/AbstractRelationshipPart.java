package edu.ellavo.cis.agenttool.core.part;

import edu.ellavo.cis.agenttool.core.directedit.ExtendedDirectEditManager;
import edu.ellavo.cis.agenttool.core.directedit.LabelCellEditorLocator;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.policy.CoreBendpointPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreRelationshipDeleteEditPolicy;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.AbsoluteBendpoint;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editparts.AbstractConnectionEditPart;
import org.eclipse.gef.editpolicies.ConnectionEndpointEditPolicy;
import org.eclipse.gef.requests.LocationRequest;

/**
 * Superclass for EditParts that represent Relationships.
 * 
 */
public abstract class AbstractRelationshipPart
                                               extends
                                                   AbstractConnectionEditPart
                                               implements
                                                   PropertyChangeListener {
    /**
     * The possible types of labels for a relationship
     */
    public enum LabelType {
        /**
         * The constant names match the property names handled in propertyChange.
         */
        MULTIPLICITY_DEST, MULTIPLICITY_SRC, NAME, ROLE_DEST, ROLE_SRC;
    }
    
    /**
     * The current label that is being edited, if any
     */
    protected LabelType curLabel;
    
    /**
     * The label used to display the destination's multiplicity
     */
    protected final Label destMultiplicityLabel;
    
    /**
     * The label used to display the destination's role name
     */
    protected final Label destRoleLabel;
    /**
     * The label used to display the relationship's name
     */
    protected final Label nameLabel = new Label();
    /**
     * The label used to display the source's multiplicity
     */
    protected final Label srcMultiplicityLabel;
    /**
     * The label used to display the source's role name
     */
    protected final Label srcRoleLabel;
    
    /**
     * Constructs a new AbstractRelationshipPart.
     */
    public AbstractRelationshipPart() {
        // The name label has a 4-pixel margin and is opaque, so its background covers the line
        // behind it. The four end labels get 6-pixel margins and are left transparent.
        this.nameLabel.setBorder(new MarginBorder(4));
        this.nameLabel.setOpaque(true);
        this.srcMultiplicityLabel = new Label();
        this.srcMultiplicityLabel.setBorder(new MarginBorder(6));
        this.destMultiplicityLabel = new Label();
        this.destMultiplicityLabel.setBorder(new MarginBorder(6));
        this.srcRoleLabel = new Label();
        this.srcRoleLabel.setBorder(new MarginBorder(6));
        this.destRoleLabel = new Label();
        this.destRoleLabel.setBorder(new MarginBorder(6));
    }
    
    @Override
    public void activate() {
        // This guard keeps the part from registering itself twice as a listener on the
        // Relationship.
        if (isActive()) {
            return;
        }
        super.activate();
        getModel().addPropertyChangeListener(this);
    }
    
    @Override
    public void deactivate() {
        if (!isActive()) {
            // A part hidden by a VISIBLE event is inactive but still listens to its model.
            getModel().removePropertyChangeListener(this);
            return;
        }
        // The listener is removed before the superclass deactivates, so model events stop reaching
        // the part first.
        getModel().removePropertyChangeListener(this);
        super.deactivate();
    }
    
    /**
     * Returns which label is currently being edited.
     * @return the current label
     */
    public LabelType getCurrentLabel() {
        // Null until the first direct edit. After that it keeps the label that was last chosen,
        // even once editing has ended.
        return this.curLabel;
    }
    
    @Override
    public Relationship getModel() {
        return (Relationship) super.getModel();
    }
    
    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Only these property names are accepted and any other name throws. A Relationship must
        // never fire BOUNDS, CHILD or similar events to this part. Every handler except VISIBLE
        // and BEND_POINT calls toString() on the new value, so that value must be non-null.
        String property = evt.getPropertyName();
        if ("NAME".equals(property)) {
            handleNameChange(evt.getNewValue().toString());
        } else if ("VISIBLE".equals(property)) {
            handleVisibleChange((Boolean) evt.getNewValue());
        } else if ("BEND_POINT".equals(property)) {
            refreshVisuals();
        } else if ("MULTIPLICITY_DEST".equals(property)) {
            handleDestMultiplicityChange(evt.getNewValue().toString());
        } else if ("MULTIPLICITY_SRC".equals(property)) {
            handleSrcMultiplicityChange(evt.getNewValue().toString());
        } else if ("ROLE_SRC".equals(property)) {
            handleSrcRoleChange(evt.getNewValue().toString());
        } else if ("ROLE_DEST".equals(property)) {
            handleDestRoleChange(evt.getNewValue().toString());
        } else {
            throw new IllegalArgumentException(property);
        }
    }
    
    /**
     * Refreshes the figure's visual properties.
     */
    public void refreshVisuals() {
        // Model bendpoints are used as absolute coordinates. The list keeps their order, which
        // sets the order the line passes through them.
        List<Point> bds = getModel().getBendpoints();
        List<AbsoluteBendpoint> constraint = new ArrayList<AbsoluteBendpoint>(bds.size());
        for (Point point : bds) {
            constraint.add(new AbsoluteBendpoint(point));
        }
        getConnectionFigure().setRoutingConstraint(constraint);
    }
    
    @Override
    public void setSelected(int value) {
        super.setSelected(value);
        // Any selection, primary or not, draws the line 2 pixels wide. The cast requires the
        // connection figure to be a PolylineConnection.
        if (value != EditPart.SELECTED_NONE) {
            ((PolylineConnection) getFigure()).setLineWidth(2);
        } else {
            ((PolylineConnection) getFigure()).setLineWidth(1);
        }
    }
    
    /**
     * @see org.eclipse.gef.editparts.AbstractConnectionEditPart#createEditPolicies()
     */
    @Override
    protected void createEditPolicies() {
        // This policy is keyed by a plain string rather than a role constant. Installing another
        // policy under the same key replaces this one.
        installEditPolicy("Connection Bendpoint Policy", //$NON-NLS-1$
        		new CoreBendpointPolicy());
        installEditPolicy(EditPolicy.CONNECTION_ENDPOINTS_ROLE,
                          new ConnectionEndpointEditPolicy());
        installEditPolicy(EditPolicy.CONNECTION_ROLE,
                          new CoreRelationshipDeleteEditPolicy());
        installEditPolicy("DirectEditPolicy", new CoreDirectEditPolicy()); //$NON-NLS-1$
    }
    
    /**
     * Handles a direct edit for the nameLabel.
     * @param request the LocationRequest
     * @pre request != null
     */
    protected void handleDirectEdit(LocationRequest request) {
        // Checks to see if the direct edit is for the name label.
        Rectangle bounds = this.nameLabel.getBounds().getCopy();
        // Labels are tested in a fixed order: name, source multiplicity, destination multiplicity,
        // source role, destination role. Where labels overlap, the first one whose bounds contain
        // the point wins. If none matches, nothing opens and curLabel keeps its old value.
        this.nameLabel.translateToAbsolute(bounds);
        if (bounds.contains(request.getLocation())) {
            // curLabel is set before the editor opens so getCurrentLabel() already names this
            // label while the edit runs.
            this.curLabel = LabelType.NAME;
            // Relationship labels are edited with no validator, unlike element names.
            ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
                                                                              this,
                                                                              new LabelCellEditorLocator(
                                                                                                         this.nameLabel),
                                                                              null);
            manager.show();
            return;
        }
        // Checks to see if the direct edit is for the src multiplicity label.
        bounds = this.srcMultiplicityLabel.getBounds().getCopy();
        this.srcMultiplicityLabel.translateToAbsolute(bounds);
        if (bounds.contains(request.getLocation())) {
            this.curLabel = LabelType.MULTIPLICITY_SRC;
            ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
                                                                              this,
                                                                              new LabelCellEditorLocator(
                                                                                                         this.srcMultiplicityLabel),
                                                                              null);
            manager.show();
            return;
        }
        // Checks to see if the direct edit is for the dest multiplicity label.
        bounds = this.destMultiplicityLabel.getBounds().getCopy();
        this.destMultiplicityLabel.translateToAbsolute(bounds);
        if (bounds.contains(request.getLocation())) {
            this.curLabel = LabelType.MULTIPLICITY_DEST;
            ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
                                                                              this,
                                                                              new LabelCellEditorLocator(
                                                                                                         this.destMultiplicityLabel),
                                                                              null);
            manager.show();
            return;
        }
        // Checks to see if the direct edit is for the src role label.
        bounds = this.srcRoleLabel.getBounds().getCopy();
        this.srcRoleLabel.translateToAbsolute(bounds);
        if (bounds.contains(request.getLocation())) {
            this.curLabel = LabelType.ROLE_SRC;
            ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
                                                                              this,
                                                                              new LabelCellEditorLocator(
                                                                                                         this.srcRoleLabel),
                                                                              null);
            manager.show();
            return;
        }
        // Checks to see if the direct edit is for the dest role label.
        bounds = this.destRoleLabel.getBounds().getCopy();
        this.destRoleLabel.translateToAbsolute(bounds);
        if (bounds.contains(request.getLocation())) {
            this.curLabel = LabelType.ROLE_DEST;
            ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
                                                                              this,
                                                                              new LabelCellEditorLocator(
                                                                                                         this.destRoleLabel),
                                                                              null);
            manager.show();
            return;
        }
    }
    
    /**
     * Handles a change of the dest multiplicity.
     * @param newMultiplicity the new multiplicity
     * @pre newMultiplicity != null
     */
    private void handleDestMultiplicityChange(String newMultiplicity) {
        this.destMultiplicityLabel.setText(newMultiplicity);
    }
    
    /**
     * Handles a change of the dest role name.
     * @param newRoleName the new name
     * @pre newRoleName != null
     */
    private void handleDestRoleChange(String newRoleName) {
        this.destRoleLabel.setText(newRoleName);
    }
    
    /**
     * Handles a change of the name.
     * @param newName the new name
     * @pre newName != null
     */
    private void handleNameChange(String newName) {
        this.nameLabel.setText(newName);
        // An empty name makes the label transparent and removes the tooltip, so a nameless
        // relationship shows only its line. The padding spaces in the tooltip apply only to
        // non-empty names.
        if (newName.equals("")) { //$NON-NLS-1$
            this.nameLabel.setOpaque(false);
            getFigure().setToolTip(null);
        } else {
            this.nameLabel.setOpaque(true);
            getFigure().setToolTip(new Label(" " + this.nameLabel.getText() //$NON-NLS-1$
                    + " ")); //$NON-NLS-1$
        }
    }
    
    /**
     * Handles a change of the source multiplicity.
     * @param newMultiplicity the new multiplicity
     * @pre newMultiplicity != null
     */
    private void handleSrcMultiplicityChange(String newMultiplicity) {
        this.srcMultiplicityLabel.setText(newMultiplicity);
    }
    
    /**
     * Handles a change of the source role name.
     * @param newRoleName the new name
     * @pre newRoleName != null
     */
    private void handleSrcRoleChange(String newRoleName) {
        this.srcRoleLabel.setText(newRoleName);
    }
    
    /**
     * Handles a change of visibility.
     * @param isVisible is the EditPart visible
     */
    private void handleVisibleChange(boolean isVisible) {
        // Showing calls the superclass activate directly, so the override's guard and listener
        // registration are skipped. The listener is still registered because hiding never calls
        // this class's deactivate.
        if (isVisible) {
            super.activate();
            getFigure().setVisible(true);
        } else {
            getFigure().setVisible(false);
            // The figure is hidden before super.deactivate(). This skips the override, so the
            // model listener stays registered and a later VISIBLE event can still arrive.
            super.deactivate();
        }
    }
    
}
