/*
 * Shows a capability action as a diagram node and keeps one Action Properties view in step with
 * whichever action holds the primary selection. The view reference is static, so all ActionPart
 * instances share it. A part that becomes primary opens or reuses the view and fills it from its
 * model, and deactivating any active part hides the stored view. refreshChildren rebuilds the
 * figure's inner compartment with one label per method.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.part;

import edu.ellavo.cis.agenttool.capabilitydiagram.editor.ActionPropertiesView;
import edu.ellavo.cis.agenttool.capabilitydiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.capabilitydiagram.figure.ActionFigure;
import edu.ellavo.cis.agenttool.capabilitydiagram.policy.RelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.capability.CapabilityAction;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Edit part for Actions within a diagram.
 * 
 * 
 */
public class ActionPart extends AbstractModelElementPart {

	/**
	 * Null until some part first becomes primary; reset to null only once deactivate has hidden it
	 * through an active page.
	 */
	private static ActionPropertiesView view = null;
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.capabilitydiagram.editor.ActionPropertiesView";

	/**
	 * Remove the properties view when the part is deactivated.
	 * 
	 */
	@Override
	public void deactivate() {
		// The guard makes repeated deactivate calls do nothing, since the base deactivate clears
		// the active state.
		if (isActive()) {
			super.deactivate();
			if (view != null) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// With no active window or page the view stays open and referenced, and the next
				// primary selection overwrites the field.
				IWorkbenchPage page = (window != null) ? window.getActivePage() : null;
				if (page != null) {
					page.hideView(view);
					view = null;
				}
			}
		}
	}

	/**
	 * Get the model object associated with this edit part.
	 * 
	 */
	@Override
	public CapabilityAction getModel() {
		return (CapabilityAction)super.getModel();
	}

	/**
	 * Set the selected status, and show the properties view as necessary.
	 * 
	 */
	@Override
	public void setSelected(int value) {
		// Read before super.setSelected changes it, because the clearing step below depends on
		// whether this part was primary before the call.
		int previous = getSelected();
		super.setSelected(value);

		try {
			if (value == EditPart.SELECTED_PRIMARY) {
				// With a null secondary ID the workbench returns the view instance that is already
				// open, so repeated selections reuse one view.
				view = (ActionPropertiesView) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage().showView(
								VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
				view.populateFields(getModel());
			}
			// Losing the primary selection clears the view's fields, because the view is shared and
			// would otherwise keep showing this action.
			if ((view != null) && (previous == EditPart.SELECTED_PRIMARY) && (value != EditPart.SELECTED_PRIMARY)) {
				view.populateFields(null);
			}
		} catch (PartInitException e) {
			// A view that cannot open is reported both in an error dialog and as an ERROR status,
			// with the exception attached, in the plugin log.
			MessageDialog.openError(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), "Error",
					"Unable to show Action Properties View.\n\n"
							+ e.getMessage());
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.capabilitydiagram",
					IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}
	}

	/**
	 * Add edit policies.
	 * 
	 */
	@Override
	protected void createEditPolicies() {
		// These are the same three policies the capability and plan parts install, so actions,
		// capabilities and plans share the same relationship, delete and direct-edit handling.
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
				new RelationshipCreateEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new CoreElementDeleteEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new CoreDirectEditPolicy());
	}

	/**
	 * Create the figure for this edit part.
	 * 
	 */
	@Override
	protected IFigure createFigure() {
		// NEW_FIGURES is read when the figure is created; both branches get the action's name and
		// the «Action» text and differ only in figure class.
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs
				.getBoolean("NEW_FIGURES");
		IFigure modelElementFigure = null;

		if (useNewFigures) {
			modelElementFigure = new ActionFigure(getModel().getName(),
					"\u00abAction\u00bb");
		} else {
			modelElementFigure = new ModelElementFigure(getModel().getName(),
					"\u00abAction\u00bb");
		}

		return modelElementFigure;
	}
	
	/**
	 * Refresh the visual representation of this part in the figure.
	 * 
	 */
	@Override
	protected void refreshChildren() {
		super.refreshChildren();
		IModelElementFigure fig = (IModelElementFigure) getFigure();
		InnerFigure innerFigure = fig.getInnerFigure();
		innerFigure.removeAll();

		for (Method m : getModel().getMethods()) {
			Label label;
			// Only the exact strings Set, HashSet and List wrap the type in the collection name. A
			// method find with collection List and type Agent shows find(params) : List(Agent),
			// while with any other collection it shows find(params) : Agent.
			if (m.getCollection().equals("Set")
					|| m.getCollection().equals("HashSet")
					|| m.getCollection().equals("List")) {
				label = new Label(m.getName() + "("
						+ Parameter.buildParameterString(m.getParameters(), true) +") : "+m.getCollection() + "(" + m.getType() + ")");
			} else
				label = new Label(m.getName() + "("
					+ Parameter.buildParameterString(m.getParameters(), true) +") : "+m.getType());

			innerFigure.add(label);
			innerFigure.setBounds(innerFigure.getBounds().getCopy());
		}
	}
}
