package edu.ellavo.cis.agenttool.plandiagram.part;

import edu.ellavo.cis.agenttool.core.model.plan.Transition;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;
import edu.ellavo.cis.agenttool.plandiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.plandiagram.editor.TransitionPropertiesView;

import java.beans.PropertyChangeEvent;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ConnectionLocator;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PolygonDecoration;
import org.eclipse.draw2d.PolylineConnection;
import org.eclipse.draw2d.RoutingAnimator;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * The EditPart for the {edu.ellavo.cis.agenttool.core.model.plan.Transition}
 * 
 */
public class TransitionPart extends AbstractRelationshipPart {

	/** The PropertiesView for this part */
	private static TransitionPropertiesView view = null;
	
	/** The ID of this view */
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.plandiagram.editor.TransitionPropertiesView";

	/** @see org.eclipse.gef.EditPart#deactivate() */
	public void deactivate() {
		// Make sure that this part is being deactivated
		if(isActive()){
			// perform normal deactivation
			super.deactivate();
			
			// hide the properties view when this part is deactivated
			if(view != null){
				// The view field is static and shared by every transition part, so deactivating
				// any one of them hides the shared view.
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = (window != null) ? window.getActivePage() : null;
				if(page != null){
					// Hide the view
					page.hideView(view);
					// Dispose of the view
					view = null;
				}
			}
		} // end if isActive
	} // end deactivate

	/** @see org.eclipse.gef.EditPart#getModel() */
	public Transition getModel() {
		return (Transition)super.getModel();
	}
	
	/** @see edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart#propertyChange(PropertyChangeEvent) */
	public void propertyChange(PropertyChangeEvent evt) {
		String property = evt.getPropertyName();
		// Child and name changes only affect the label text, so they are handled by rebuilding the
		// label.
		if ("CHILD".equals(property) || "NAME".equals(property))
			refreshChildren();
		else
			super.propertyChange(evt);
	}

	/** @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#refreshChildren() */
	public void refreshChildren() {
		
		Transition transition = getModel();
		String text = "";
		
		// guard
		String guard = transition.getGuard();
		// The guard must never be null here; an empty guard adds no brackets.
		if (!guard.equals(""))
			text = "[" + guard + "]";
		
		// receive
		if (transition.getRecvMsg() != null)
			text = transition.getRecvMsg().toString("receive",false) + " " + text;
		
		// send
		if (transition.getSendMsg() != null) {
			// The text is assembled as "receive-msg [guard] ^ send-msg"; when the receive message
			// and guard are missing the text begins with " ^ ".
			text = text + " ^ " + transition.getSendMsg().toString("send",false);
		}
		
		// set label
		if (text.equals(""))
			nameLabel.setVisible(false);
		else {
			// An empty result hides the label, so no blank box appears on the connection.
			nameLabel.setText(text);
			nameLabel.setVisible(true);
		}
		
	}	// end refreshChildren

	/** @see org.eclipse.gef.EditPart#setSelected(int) */
	public void setSelected(int value) {
		// perform regular selection
		int previous = getSelected();
		super.setSelected(value);
		
		// Only showView declares PartInitException; a failure is shown to the user in a dialog and
		// written to the plugin log.
		try{
			// show the properties view
			if(value == EditPart.SELECTED_PRIMARY){
				// Display the PropertiesView, making it visible
				view = (TransitionPropertiesView) PlatformUI.getWorkbench()
										.getActiveWorkbenchWindow()
										.getActivePage()
										.showView(VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
				// Fill the fields
				view.populateFields(getModel());
			}
			// clear the properties view when this part gets switched away from
			if(view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
				// Losing the primary selection empties the shared view's fields.
				view.populateFields(null);
			}
		}catch(PartInitException e){
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Error", "Unable to show Transition Properties View.\n\n" +e.getMessage());
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.plandiagram", IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}
	} // end setSelected

	/** @see org.eclipse.gef.editparts.AbstractGraphicalEditPart#createFigure() */
	protected IFigure createFigure() {
		PolylineConnection conn = (PolylineConnection)super.createFigure();
		// The routing animator makes route changes of the connection animate.
		conn.addRoutingListener(RoutingAnimator.getDefault());
		switch(getModel().getType()){
			case TRANSITION:
				conn.setTargetDecoration(new PolygonDecoration());
				conn.setToolTip(new Label(" transition "));
				// The label starts hidden; the refresh below shows it only when there is text.
				nameLabel.setVisible(false);
				// The label has to be attached before refreshChildren runs, because
				// refreshChildren sets its text and visibility.
				conn.add(nameLabel, new ConnectionLocator(conn));
				refreshChildren();
				break;
			default:
				// Only the TRANSITION type is supported; any other type fails when the figure is
				// created.
				throw new IllegalArgumentException();
		}
		return conn;
	}
	
}
