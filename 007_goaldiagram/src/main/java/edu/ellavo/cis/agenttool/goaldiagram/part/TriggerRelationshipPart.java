package edu.ellavo.cis.agenttool.goaldiagram.part;

import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;
import edu.ellavo.cis.agenttool.goaldiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.organizationdiagram.editor.EventPropertiesView;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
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
 * Edit Part for Trigger Relationships.
 *
 */

public class TriggerRelationshipPart extends
AbstractRelationshipPart {

	/** A local reference to the Properties View for this type of ModelElement */
	private static EventPropertiesView view;
	/** The View ID for displaying the event properties view. */
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.goaldiagram.editor.EventPropertiesView";
	
	/**
	 * The shared view is hidden only once this part is actually deactivated, so a second
	 * deactivate call does nothing.
	 */
	public void deactivate() {
		if (isActive()) {
			super.deactivate();
			/* if the view is not null, then this TriggerRelationshipPart showed
			 * the view.
			 */
			if (view != null) {
				// The view field is static, so whichever part is deactivated first hides the view
				// for every trigger part; the field is kept if no page is active.
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = (window != null) ? window.getActivePage() : null;
				if (page != null) {
					page.hideView(view);
					view = null;
				}
			}
		}
	}

	/**
	 * Fetches the model from this EditPart.
	 * 
	 * @return The model associated with this EditPart.
	 */
	public TriggerRelationship getModel() {
		return (TriggerRelationship) super.getModel();
	}

	/**
	 * Specific reponses to property changes for this type of EditPart.
	 * 
	 * @param evt The object describing what the property change is.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();

		// Both a changed child and a changed name are handled by rebuilding the label, because the
		// label text includes the parameter list.
		if ("CHILD".equals(property)
				|| "NAME".equals(property)) {
			refreshChildren();
		}
		else {
			super.propertyChange(evt);
		}
	}
	
	/**
	 * Refreshes children of this EditPart in response to a <code>CHILD</code>
	 * or <code>NAME</code> property change.
	 */
	public void refreshChildren() {	
		
		super.refreshChildren();
		String newName = getModel().getName();
		// An empty name gets no parameter suffix, a transparent label and no tooltip, so an
		// unnamed trigger draws only the arrow.
		if (newName.equals("")) {
			nameLabel.setText(newName);
			nameLabel.setOpaque(false);
			this.getFigure().setToolTip(null);
		} else {
			// For example, a name "start" with parameters rendered as "a, b" becomes "start(a,
			// b)", and the tooltip pads it with one space on each side.
			newName += "(" + Parameter.buildParameterString(this.getModel().getParameters(),false) + ")";
			nameLabel.setText(newName);
			nameLabel.setOpaque(true);
			this.getFigure().setToolTip(new Label(" " + nameLabel.getText() + " "));			
		}
	}
	
	/**
	 * Mark this part as having been selected. Selecting a TriggerRelationshipPart 
	 * will bring up the Event Properties View, which provides relationship 
	 * properties.
	 * 
	 * @param value The type of selection.
	 */
	public void setSelected(int value) {
		int previous = getSelected();
		super.setSelected(value);
		try {
			// The properties view is opened and filled only for the primary selection; losing the
			// primary selection clears its fields.
			if (value == EditPart.SELECTED_PRIMARY) {
				view = (EventPropertiesView) PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().showView(VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
				view.populateFields(this.getModel());
			}
			// This check runs after the branch above, so it never clears the fields that were just
			// filled for a primary selection.
			if (view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
				view.populateFields(null);
			}
		} catch (PartInitException e) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), 
					"Error", 
					"Unable to show Trigger Properties View." + "\n\n" + e.getMessage());
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.goaldiagram", IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}			
	}

	/**
	 * Constructs the proper type of connection to represent the associated
	 * Relationship based on what type of relationship it represents.
	 * 
	 * @return The connection corresponding to the associated Relationship's
	 * RelationshipType.
	 */
	protected IFigure createFigure() {
		Relationship rel = getModel();
		PolylineConnection conn = new PolylineConnection();
		conn.addRoutingListener(RoutingAnimator.getDefault());
			
		// Only the two trigger kinds are drawn here: a solid line for TRIGGERS and a dashed line
		// for NEGATIVE_TRIGGERS. Any other type throws.
		switch (rel.getType()) {			
			case TRIGGERS:				
				conn.setTargetDecoration(new PolylineDecoration());
				nameLabel.setText(rel.getName());
				if (!this.nameLabel.getText().equals("")) {
					conn.setToolTip(new Label(" " + rel.getName() + " "));
					nameLabel.setOpaque(true);
				} else {
					conn.setToolTip(null);
					nameLabel.setOpaque(false);
				}
				// The name label is anchored to the connection, so it moves along with it when the
				// route changes.
				conn.add(nameLabel, new ConnectionLocator(conn));
				return conn;
			case NEGATIVE_TRIGGERS:				
				conn.setTargetDecoration(new PolylineDecoration());
				conn.setLineStyle(Graphics.LINE_DASH);
				nameLabel.setText(rel.getName());
				if (!this.nameLabel.getText().equals("")) {
					conn.setToolTip(new Label(" " + rel.getName() + " "));
					nameLabel.setOpaque(true);
				} else {
					conn.setToolTip(null);
					nameLabel.setOpaque(false);
				}
				conn.add(nameLabel, new ConnectionLocator(conn));
				return conn;
			default:
				throw new IllegalArgumentException();	
		}
	}	
}
