/*
 * Edit part for an object on the domain diagram, drawn as a figure stereotyped «Object». Primary
 * selection shows the domain properties view filled with this model, and losing primary selection
 * clears it. refreshChildren rebuilds the content pane as text lines: attributes, constraints,
 * then, if methods exist, a dash separator sized to the longest signature, followed by the method
 * lines.
 */
package edu.ellavo.cis.agenttool.domaindiagram.part;

import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.capability.Method;
import edu.ellavo.cis.agenttool.core.model.domain.Attribute;
import edu.ellavo.cis.agenttool.core.model.domain.DomainModelElement;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.domaindiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.domaindiagram.editor.DomainPropertiesView;
import edu.ellavo.cis.agenttool.domaindiagram.figure.DomainModelElementFigure;
import edu.ellavo.cis.agenttool.domaindiagram.policy.RelationshipCreateEditPolicy;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.PositionConstants;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * An object {@link EditPart} on the domain diagram
 * 
 * 
 */
public class DomainObjectPart extends DomainModelElementPart {

	/**
	 * Static, so all object parts share it and it holds the view from the latest primary
	 * selection; it stays null until the first one.
	 */
	private static DomainPropertiesView view;
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.domaindiagram.editor.DomainPropertiesView";

	@Override
	public DomainModelElement getModel() {
		return (DomainModelElement) super.getModel();
	}

	@Override
	public void setSelected(int value) {
		// Read before super.setSelected changes the state, so a part leaving primary selection can
		// be recognised.
		int previous = getSelected();
		super.setSelected(value);

		try {
			// Only primary selection opens the view; VIEW_VISIBLE shows it without activating it.
			if (value == EditPart.SELECTED_PRIMARY) {
				view = (DomainPropertiesView) PlatformUI.getWorkbench()
						.getActiveWorkbenchWindow().getActivePage()
						.showView(VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);

				view.populateFields(getModel());
			}

			// Clears the view only on leaving primary, for example primary to none; the null test
			// covers parts for which no view was ever obtained.
			if (view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
				view.populateFields(null);
			}
		} catch (PartInitException e) {
			MessageDialog.openError(PlatformUI.getWorkbench()
					.getActiveWorkbenchWindow().getShell(), "Error",
					"Unable to show Domain Properties View.\n\n"
							+ e.getMessage());
			IStatus status = new Status(IStatus.ERROR,
					"edu.ellavo.cis.agenttool.domaindiagram", IStatus.OK, e.getMessage(), e);

			DiagramPlugin.getDefault().getLog().log(status);
		}
	}

	@Override
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
				new RelationshipCreateEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new CoreElementDeleteEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new CoreDirectEditPolicy());
	}

	@Override
	protected IFigure createFigure() {
		return new DomainModelElementFigure(getModel().getName(),
				"\u00abObject\u00bb");
	}

	/**
	 * Lines are rebuilt from the model after the superclass refresh; the content pane must be an
	 * InnerFigure, and emptying it first keeps repeated refreshes from stacking duplicate lines.
	 */
	@Override
	protected void refreshChildren() {
		// refresh the children
		super.refreshChildren();

		// get the inner figure of the object
		InnerFigure innerFigure = (InnerFigure) getContentPane();

		// remove all children and re-add them
		innerFigure.removeAll();

		// add attributes to inner figure
		for (Attribute a : getModel().getAttributes()) {
			Label label = null;

			// Only Set, HashSet and List wrap the type: name items, collection List, type Item
			// gives items : List(Item); any other value gives items : Item. getCollection must not
			// be null.
			if (a.getCollection().equals("Set")
					|| a.getCollection().equals("HashSet")
					|| a.getCollection().equals("List")) {
				label = new Label(a.getName() + " : " + a.getCollection() + "("
						+ a.getType() + ")");
			} else {

				label = new Label(a.getName() + " : " + a.getType());
			}

			innerFigure.add(label);

			innerFigure.setBounds(innerFigure.getBounds().getCopy());
		}

		// add constraints to inner figure
		for (String c : getModel().getConstraints()) {
			Label label = new Label(c);

			innerFigure.add(label);

			// size the inner figure to append new contents
			innerFigure.setBounds(innerFigure.getBounds().getCopy());
		}

		// if some java methods exist
		if (getModel().getMethods().size() > 0) {
			// The size check guarantees one method, so max_lnght ends as the longest signature
			// length, measured without any collection wrapper.
			int lnght = 0, max_lnght = -1;
			String dashes = "";

			for (Method m : getModel().getMethods()) {
				lnght = (m.getName() + "("
						+ Parameter.buildParameterString(
								m.getParameters(), true) + ") : "
						+ m.getType()).length();

				if (lnght > max_lnght) {
					max_lnght = lnght;
				}
			}

			// append dashes to the inner figure
			for (int j = 0; j < (max_lnght / 2) + 5; j++) {
				// Dash count is max_lnght / 2 + 5 with integer division: a longest signature of 18
				// characters gives 9 + 5 = 14 em dashes.
				dashes += "\u2014";
			}

			Label label = new Label(dashes);
			label.setTextAlignment(PositionConstants.CENTER);

			innerFigure.add(label);

			// size the inner figure to append new contents
			innerFigure.setBounds(innerFigure.getBounds().getCopy());
		}

		for (Method m : getModel().getMethods()) {
			Label label = null;

			// Same wrapping rule as attributes, applied to the return type: name find, collection
			// Set, type Item gives find(...) : Set(Item).
			if (m.getCollection().equals("Set")
					|| m.getCollection().equals("HashSet")
					|| m.getCollection().equals("List")) {
				label = new Label(m.getName() + "("
						+ Parameter.buildParameterString(
								m.getParameters(), true) + ") : "
						+ m.getCollection() + "(" + m.getType() + ")");
			} else {

				label = new Label(m.getName() + "("
						+ Parameter.buildParameterString(
								m.getParameters(), true) + ") : "
						+ m.getType());
			}

			innerFigure.add(label);

			// size the inner figure to append new contents
			innerFigure.setBounds(innerFigure.getBounds().getCopy());
		}
	}
}
