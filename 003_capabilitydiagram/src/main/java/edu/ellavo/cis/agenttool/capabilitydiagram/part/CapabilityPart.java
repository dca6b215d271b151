/*
 * Shows a capability as a diagram node and keeps one Capability Properties view in step with
 * whichever capability holds the primary selection. The view, the workbench page and the editor
 * input are static fields shared by all CapabilityPart instances. Each selection change that
 * reaches the view re-reads the active page and editor, passes the editor's file to the view, and
 * then fills or clears it. refreshChildren lists the capability's attributes as labels in the
 * figure's inner compartment.
 */
package edu.ellavo.cis.agenttool.capabilitydiagram.part;

import edu.ellavo.cis.agenttool.capabilitydiagram.editor.CapabilityPropertiesView;
import edu.ellavo.cis.agenttool.capabilitydiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.capabilitydiagram.policy.RelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.CapabilityFigure;
import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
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
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * Edit part for Capabilitys, which may be contained within diagrams. 
 * 
 * 
 */
public class CapabilityPart extends AbstractModelElementPart {
	
	/**
	 * Null until a part first becomes primary; cleared only when deactivate hides it through an
	 * active page.
	 */
	private static CapabilityPropertiesView view = null;
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.capabilitydiagram.editor.CapabilityPropertiesView";
	/**
	 * input, ife and page are overwritten on every selection change that reaches the view, and
	 * page also in deactivate, so they reflect the most recent active editor and page rather than
	 * this part.
	 */
	private static IEditorInput input = null;
	private static IFileEditorInput ife = null;
	private static IWorkbenchPage page = null;

	/**
	 * Remove the properties view when the part is deactivated.
	 * 
	 */
	@Override
	public void deactivate() {
		if (isActive()) {		
			super.deactivate();

			if (view != null) {
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				// This writes the shared page field; when no window is active the field becomes
				// null and the view is left open.
				page = (window != null) ? window.getActivePage() : null;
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
	public Capability getModel() {
		return (Capability) super.getModel();
	}

	/**
	 * Set the selected status, and show the properties view as necessary.
	 * 
	 */
	@Override
	public void setSelected(int value) {
		int previous = getSelected();
		super.setSelected(value);

		try {
			if (value == EditPart.SELECTED_PRIMARY) {
				view = (CapabilityPropertiesView) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage().showView(
								VIEW_ID, null,  IWorkbenchPage.VIEW_VISIBLE);
				// The page is looked up after showView and the active editor's input is cast to
				// IFileEditorInput, so this path expects the diagram to be open in an editor on a
				// workspace file.
				page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
				input = page.getActiveEditor().getEditorInput();
				ife = (IFileEditorInput)input;
				// The file is set before populateFields, so the view already holds the editor's
				// file when it receives the model.
				view.setFile(ife.getFile());
				view.populateFields(getModel());
			}
			// On losing primary selection the file is refreshed from the current editor and the
			// fields are blanked with null, so the shared view no longer shows this capability.
			if ((view != null) && (previous == EditPart.SELECTED_PRIMARY) && (value != EditPart.SELECTED_PRIMARY)) {
				page = PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage();
				input = page.getActiveEditor().getEditorInput();
				ife = (IFileEditorInput)input;
				view.setFile(ife.getFile());
				view.populateFields(null);
			}
		} catch (PartInitException e) {
			// Failure to open the view is shown in an error dialog and also logged as an ERROR
			// status with the exception.
			MessageDialog.openError(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), "Error",
					"Unable to show Capability Properties View.\n\n"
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
		// NEW_FIGURES is read when the figure is created; both branches receive the capability's
		// name and the «Capability» text.
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
		boolean useNewFigures = prefs
				.getBoolean("NEW_FIGURES");
		IFigure modelElementFigure = null;

		if (useNewFigures) {
			modelElementFigure = new CapabilityFigure(getModel().getName(),
					"\u00abCapability\u00bb");
		} else {
			modelElementFigure = new ModelElementFigure(getModel().getName(),
					"\u00abCapability\u00bb");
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
		Capability element = getModel();
		IModelElementFigure fig = (IModelElementFigure) getFigure();
		InnerFigure innerFigure = fig.getInnerFigure();
		innerFigure.removeAll();

		for (Attribute a : element.getAttributes()) {
			// An empty initial value drops the " = value" suffix; equals is called on the value,
			// so it must not be null.
			String value = a.getInitialValue();
			Label label;
			// For example, count with collection List, type int and an empty initial value shows
			// count : List(int). With collection Map, type int and initial value 0 it shows count
			// : int = 0, because only Set, HashSet and List wrap the type.
			if (a.getCollection().equals("Set")
					|| a.getCollection().equals("HashSet")
					|| a.getCollection().equals("List")) {
				if (value.equals("")) {
					label = new Label(a.getName() + " : "+a.getCollection() + "(" + a.getType() + ")");
				} else
					label = new Label(a.getName() + " : "+a.getCollection() + "(" + a.getType() + ") = " + value);
			} else {
				if (value.equals("")) {
					label = new Label(a.getName() + " : "+a.getType());
				} else
					label = new Label(a.getName() + " : "+a.getType() + " = " + value);
			}
			innerFigure.add(label);
			
			innerFigure.setBounds(innerFigure.getBounds().getCopy());
		}
	}
}
