/*
 * Edit part for a protocol message drawn as a connection between nodes. createFigure builds a
 * polyline whose arrowhead depends on the relationship type and puts a name label on it.
 * propertyChange and refreshChildren keep that label showing the name plus its parameter list.
 * setSelected and deactivate drive one message properties view that all instances share: the view
 * is shown and filled when a part becomes the primary selection, emptied when that part loses it,
 * and hidden on deactivation.
 */
package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.protocol.ProtocolMessage;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;
import edu.ellavo.cis.agenttool.protocoldiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.protocoldiagram.editor.MessagePropertiesView;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.PolylineDecoration;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * This part supports the editing of connections to nodes.
 */
public class RelationshipPart extends AbstractRelationshipPart {
    /**
     * Static, so a single reference is shared by every RelationshipPart; any part that becomes
     * primary-selected overwrites it, and only deactivate resets it to null.
     */
    private static MessagePropertiesView view;

    /**
     * Id handed to showView, so it has to match the id under which the view is registered in the
     * workbench.
     */
    private static final String VIEW_ID = "edu.ellavo.cis.agenttool.protocoldiagram.editor.MessagePropertiesView";

    /**
     * Hides the properties view when this part is deactivated.
     * 
     * @see GraphicalEditPart#deactivate()
     */
    public void deactivate() {
        // Guard so that deactivating an already inactive part does nothing, including touching the
        // shared view.
        if (isActive()) {
            super.deactivate();

            if (view != null) {
                IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                // With no active window or page the view is not hidden and the static reference is
                // kept, because it is only cleared after hideView has run.
                IWorkbenchPage page = (window != null) ? window.getActivePage() : null;
                if (page != null) {
                    page.hideView(view);
                    view = null;
                }
            }
        }
    }

    /**
     * @see edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart#getModel()
     */
    public ProtocolMessage getModel() {
        // The cast holds because the factory creates this part only for ProtocolMessage models.
        return (ProtocolMessage) super.getModel();
    }

    /**
     * @see edu.ellavo.cis.agenttool.core.model.ModelElementListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    public void propertyChange(PropertyChangeEvent evt) {
        String property = evt.getPropertyName();
        if ("CHILD".equals(property)
                || "NAME".equals(property)) {
            // Child and name changes only require the label to be rebuilt.
            refreshChildren();

        } else {
            // Every other property goes to the superclass handling.
            super.propertyChange(evt);
        }
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractEditPart#refreshChildren()
     */
    public void refreshChildren() {
        super.refreshChildren();

        String newName = getModel().getName();

        // An empty name gives an empty, transparent label with no background box and removes the
        // tooltip.
        if (newName.equals("")) {
            // If relationship has no name then keep it blank.
            nameLabel.setText(newName);
            nameLabel.setOpaque(false);
            getFigure().setToolTip(null);
        } else {
            // Append string with the parameter information.
            newName += "("
                    + Parameter.buildParameterString(getModel().getParameters(),
                            false) + ")";
            // For example, a name "inform" becomes "inform(p)", where p is the text built from the
            // model's parameters with the false flag.
            nameLabel.setText(newName);
            nameLabel.setOpaque(true);
            // The tooltip repeats the full label text padded with one space on each side.
            getFigure().setToolTip(
                    new Label(" " + nameLabel.getText() + " "));
        }
    }

    /**
     * @see org.eclipse.gef.EditPart#setSelected(int)
     */
    public void setSelected(int value) {
        // Read before super.setSelected changes it, because it is needed below to detect that the
        // primary selection was lost.
        int previous = getSelected();
        super.setSelected(value);
        try {
            if (value == EditPart.SELECTED_PRIMARY) {
                // VIEW_VISIBLE shows the view without making it the active part, so focus stays in
                // the diagram editor.
                view = (MessagePropertiesView) PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow().getActivePage()
                        .showView(RelationshipPart.VIEW_ID, null,
                                IWorkbenchPage.VIEW_VISIBLE);
                view.populateFields(getModel());
            }
            // Losing the primary selection clears the view's fields but leaves it open.
            if (view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
                view.populateFields(null);
            }
        } catch (PartInitException e) {
            // showView failed. The selection state has already been updated by super, so the user
            // only gets an error dialog and the plug-in log gets the exception.
            MessageDialog.openError(PlatformUI.getWorkbench()
                    .getActiveWorkbenchWindow().getShell(), "Error",
                    "Unable to show Message Properties View.\n\n"
                            + e.getMessage());
            IStatus status = new Status(IStatus.ERROR,
                    "edu.ellavo.cis.agenttool.protocoldiagram", IStatus.OK, e.getMessage(),
                    e);
            DiagramPlugin.getDefault().getLog().log(status);
        }
    }

    /**
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure()
     */
    protected IFigure createFigure() {
        PolylineConnection conn = (PolylineConnection) super.createFigure();
        // RoutingAnimator animates the connection when its route changes.
        conn.addRoutingListener(RoutingAnimator.getDefault());

        // Set decoration.
        Relationship rel = (Relationship) getModel();
        // ASYNCHRONOUS gets an open line arrowhead and SYNCHRONOUS a filled triangle; any other
        // type throws, so the figure cannot be created.
        switch (rel.getType()) {
        case ASYNCHRONOUS:
            conn.setTargetDecoration(new org.eclipse.draw2d.PolylineDecoration());
            break;
        case SYNCHRONOUS:
            conn.setTargetDecoration(new PolygonDecoration());
            break;
        default:
            throw new IllegalArgumentException();
        }

        // Put name label.
        nameLabel.setText(rel.getName());
        // Here the label holds only the bare name; refreshChildren is what appends the parameter
        // list.
        if (!nameLabel.getText().equals("")) {
            conn.setToolTip(new Label(" " + rel.getName() + " "));
            nameLabel.setOpaque(true);
        } else {
            // If relationship has no name then keep it blank.
            conn.setToolTip(null);
            nameLabel.setOpaque(false);
        }
        // A ConnectionLocator with default alignment keeps the label at the midpoint of the
        // connection as it moves.
        conn.add(nameLabel, new ConnectionLocator(conn));

        return conn;
    }

}
