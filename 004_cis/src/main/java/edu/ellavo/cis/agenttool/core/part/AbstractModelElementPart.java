/*
 * Keeps a diagram node in step with its ModelElement. activate registers the part as a
 * property-change listener on the model, and propertyChange sends each named event to a refresh or
 * handler, throwing on any name it does not know. Child parts come from the model's columns, and
 * connections come from its source and destination relationships, all anchored on the figure's
 * chopbox. A VISIBLE event of false hides the figure and clears the active flag but leaves the
 * listener in place, so a later true event can still arrive and reactivate the part.
 */
package edu.ellavo.cis.agenttool.core.part;

import edu.ellavo.cis.agenttool.core.directedit.ExtendedDirectEditManager;
import edu.ellavo.cis.agenttool.core.directedit.LabelCellEditorLocator;
import edu.ellavo.cis.agenttool.core.directedit.NameValidator;
import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.IPropertyAwareFigure;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.protocol.Frame;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.NodeEditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.RequestConstants;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.requests.LocationRequest;

/**
 * The superclass for EditParts that represent ModelElements. This class is
 * abstract.
 * 
 */
public abstract class AbstractModelElementPart
                                              extends
                                                  AbstractGraphicalEditPart
                                              implements
                                                  PropertyChangeListener,
                                                  NodeEditPart {
    
    @Override
    public void activate() {
        // Returning early keeps the listener from being added twice, which would make every model
        // event run its handler twice.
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
        getModel().removePropertyChangeListener(this);
        super.deactivate();
    }
    
    @Override
    public IFigure getContentPane() {
        // Child figures go into the inner figure rather than the outer one; a subclass whose
        // figure does not implement IModelElementFigure fails here with a ClassCastException.
        return ((IModelElementFigure) getFigure()).getInnerFigure();
    }
    
    @Override
    public ModelElement getModel() {
        return (ModelElement) super.getModel();
    }
    
    @Override
    public ConnectionAnchor getSourceConnectionAnchor(ConnectionEditPart connection) {
        // Each call makes a new ChopboxAnchor on the whole figure, so connections meet the
        // figure's bounds on the line toward its centre.
        return new ChopboxAnchor(getFigure());
    }
    
    @Override
    public ConnectionAnchor getSourceConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }
    
    @Override
    public ConnectionAnchor getTargetConnectionAnchor(ConnectionEditPart connection) {
        return new ChopboxAnchor(getFigure());
    }
    
    @Override
    public ConnectionAnchor getTargetConnectionAnchor(Request request) {
        return new ChopboxAnchor(getFigure());
    }
    
    /**
     * Performs the given request.
     * @param request the Request
     * @pre request != null
     */
    @Override
    public void performRequest(Request request) {
        // Both direct-edit and open requests start editing, but only when they carry a location;
        // every other request is ignored.
        if ((request.getType().equals(RequestConstants.REQ_DIRECT_EDIT) || request.getType()
                                                                                  .equals(RequestConstants.REQ_OPEN))
                && (request instanceof LocationRequest)) {
            handleDirectEdit((LocationRequest) request);
        }
    }
    
    /**
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        // An unknown property name throws IllegalArgumentException with that name, so any new
        // property the model fires must be given a branch here.
        if ("BOUNDS".equals(property)) {
            refreshVisuals();
        } else if ("OUTPUT".equals(property)) {
            refreshSourceConnections();
        } else if ("INPUT".equals(property)) {
            refreshTargetConnections();
        } else if ("NAME".equals(property)) {
            // getNewValue() must not be null for NAME or NUMBER, or toString() throws a
            // NullPointerException.
            handleNameChange(evt.getNewValue().toString());
        } else if ("NUMBER".equals(property)) {
            handleNumberChange(evt.getNewValue().toString());
        } else if ("CHILD".equals(property)) {
            refreshChildren();
        } else if ("VISIBLE".equals(property)) {
            // Unboxing a null new value throws a NullPointerException.
            handleVisibleChange((Boolean) evt.getNewValue());
        } else {
            throw new IllegalArgumentException(property);
        }
    }
    
    @Override
    public void setSelected(int value) {
        super.setSelected(value);
        // On primary selection the figure is removed and added back to its parent with the model
        // bounds, which moves it to the end of the child list so it paints above its siblings.
        // Frame elements keep their place.
        if (value == EditPart.SELECTED_PRIMARY) {
            ModelElement element = getModel();
            if (!(element instanceof Frame)) {
                IFigure fig = getFigure();
                Figure parentFig = (Figure) fig.getParent();
                parentFig.remove(fig);
                parentFig.add(fig, element.getBounds());
            }
        }
    }
    
    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#getModelChildren()
     */
    @Override
    protected List< ? extends PropertyAwareObject> getModelChildren() {
        // Each column of the model becomes one child edit part.
        return getModel().getColumns();
    }
    
    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelSourceConnections()
     */
    @Override
    protected List<Relationship> getModelSourceConnections() {
        return getModel().getSrcRelationships();
    }
    
    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#getModelTargetConnections()
     */
    @Override
    protected List<Relationship> getModelTargetConnections() {
        return getModel().getDestRelationships();
    }
    
    /**
     * Performs a direct edit for the name label.
     * @param request the LocationRequest
     * @pre request != null
     */
    protected void handleDirectEdit(LocationRequest request) {
        Label label = ((IPropertyAwareFigure) getFigure()).getNameLabel();
        // The bounds are copied before being translated, so the label's own bounds stay unchanged.
        // Absolute coordinates are needed to compare them with the request location.
        Rectangle bounds = label.getBounds().getCopy();
        label.translateToAbsolute(bounds);
        // Editing opens only when the point lies on the name label; a double-click elsewhere on
        // the figure does nothing.
        if (bounds.contains(request.getLocation())) {
            ExtendedDirectEditManager manager = new ExtendedDirectEditManager(
                                                                              this,
                                                                              new LabelCellEditorLocator(
                                                                                                         label),
                                                                              new NameValidator());
            manager.show();
        }
    }
    
    /**
     * Handles a change in the name of the ModelElement represented by this
     * EditPart.
     * @param newName the new name
     * @pre newName != null
     */
    protected void handleNameChange(String newName) {
        IPropertyAwareFigure fig = (IPropertyAwareFigure) getFigure();
        fig.getNameLabel().setText(newName);
        // The tooltip uses the figure's getName() rather than newName, padded with one space on
        // each side.
        getFigure().setToolTip(new Label(" " + fig.getName() //$NON-NLS-1$
                + " ")); //$NON-NLS-1$
    }
    
    /**
     * Handles a change in the number of the ModelElement represented by this
     * EditPart.
     * @param newNumber the new number
     * @pre newNumber != null
     */
    protected void handleNumberChange(String newNumber) {
        // Any NUMBER event throws here, so a subclass whose model fires NUMBER must override this
        // method.
        throw new IllegalArgumentException(newNumber);
    }
    
    /**
     * Refreshes the visual properties of this EditPart's Figure.
     */
    protected void refreshVisuals() {
        // The model bounds become the parent's layout constraint, so a BOUNDS event moves or
        // resizes the figure through the parent's layout.
        Rectangle bounds = getModel().getBounds();
        ((GraphicalEditPart) getParent()).setLayoutConstraint(this, getFigure(),
                                                              bounds);
    }
    
    /**
     * Handles a change in visibility.
     * @param isVisible is the EditPart visible
     */
    private void handleVisibleChange(boolean isVisible) {
        if (!isVisible) {
            getFigure().setVisible(false);
            // Children are deactivated first, which also removes their listeners. Then this part's
            // policies are deactivated and its active flag is cleared, while its own model
            // listener stays registered.
            for (Object child : getChildren()) {
                ((EditPart) child).deactivate();
            }
            deactivateEditPolicies();
            setFlag(FLAG_ACTIVE, false);
            fireDeactivated();
        } else {
            // super.activate() is used instead of activate(), because activate() would see the
            // part as inactive and add a second model listener.
            super.activate();
            getFigure().setVisible(true);
        }
    }
    
}
