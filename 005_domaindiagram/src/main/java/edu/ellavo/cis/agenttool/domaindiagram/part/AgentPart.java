package edu.ellavo.cis.agenttool.domaindiagram.part;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.ModelElementFigure;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.domaindiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.domaindiagram.editor.DomainPropertiesView;
import edu.ellavo.cis.agenttool.domaindiagram.figure.AgentFigure;
import edu.ellavo.cis.agenttool.domaindiagram.policy.RelationshipCreateEditPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * An Agent {@link EditPart} in the domain model
 */
public class AgentPart extends DomainModelElementPart {
	//reference to domain properties view that will be populated with this agent
	private static DomainPropertiesView view;
	// the ID of domain properties view to be shown when this agent is selected
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.domaindiagram.editor.DomainPropertiesView";

	/**
	 * @return the model associated with this part
	 */
	@Override
	public DomainModelElement getModel() {
		return (DomainModelElement) super.getModel();
	}

	/**
	 * Overridden so that when this agent is selected its domain properties are added to the domain properties view
	 */
	@Override
	public void setSelected(int value) {
		// The base selection handling runs before the view is touched, so selection feedback still
		// appears if the view fails to open.
		int previous = getSelected();
		super.setSelected(value);

		try {
			// if selected
			if (value == EditPart.SELECTED_PRIMARY) {
				// get active workbench and show domain properties
				view = (DomainPropertiesView) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage()
						.showView(VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);

				// Showing the view with VIEW_VISIBLE makes it visible without taking focus from
				// the editor.
				view.populateFields(getModel());
			}

			// if a new part not an agent is selected
			if (view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
				view.populateFields(null);
			}
		} catch (PartInitException e) {
			MessageDialog.openError(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), "Error", "Unable to show Domain Properties View.\n\n"
					+ e.getMessage());
			IStatus status = new Status(IStatus.ERROR,
					"edu.ellavo.cis.agenttool.domaindiagram", IStatus.OK, e.getMessage(), e);

			DiagramPlugin.getDefault().getLog().log(status);
		}
	}

	/**
	 * @see org.eclipse.gef.EditPart#createEditPolicies()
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
	 * @return An {@link IFigure} based on preferences
	 */
	@Override
	protected IFigure createFigure() {
		IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();

		// The preference picks between the agent-specific figure and the generic element figure;
		// both get the same stereotype text.
		boolean useNewFigures = prefs
				.getBoolean("NEW_FIGURES");

		if (useNewFigures) {
			return new AgentFigure(getModel().getName(),
					"\u00abAgent\u00bb");
		}

		return new ModelElementFigure(getModel().getName(),
				"\u00abAgent\u00bb");
	}

	@Override
	protected void refreshChildren() {
		// refresh the children
		super.refreshChildren();

		// get the inner figure of the agent
		InnerFigure innerFigure = (InnerFigure) getContentPane();

		// remove all children and re-add them
		innerFigure.removeAll();

		for (Attribute a : getModel().getAttributes()) {
			Label label = null;

			// Only these three collection names are shown as Collection(Type); any other value is
			// shown as the bare type. A null collection would throw here.
			if (a.getCollection().equals("Set")
					|| a.getCollection().equals("HashSet")
					|| a.getCollection().equals("List")) {
				label = new Label(a.getName() + " : " + a.getCollection() + "("
						+ a.getType() + ")");
			} else {

				label = new Label(a.getName() + " : " + a.getType());
			}

			innerFigure.add(label);
		}

		// Constraints are listed after all attributes in the same pane, with no separator.
		for (String c : getModel().getConstraints()) {
			Label label = new Label(c);

			innerFigure.add(label);
		}

		// Setting the bounds to a copy of themselves forces the figure to revalidate after its
		// children change.
		innerFigure.setBounds(innerFigure.getBounds().getCopy());
	}

}
