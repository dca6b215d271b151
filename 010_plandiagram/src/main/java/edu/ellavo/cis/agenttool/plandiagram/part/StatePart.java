package edu.ellavo.cis.agenttool.plandiagram.part;

import edu.ellavo.cis.agenttool.core.figure.IModelElementFigure;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.plan.Action;
import edu.ellavo.cis.agenttool.core.model.plan.State;
import edu.ellavo.cis.agenttool.plandiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.plandiagram.editor.StatePropertiesView;
import edu.ellavo.cis.agenttool.plandiagram.figure.StateFigure;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * The EditPart for editing {edu.ellavo.cis.agenttool.core.model.plan.State} objects in the Diagram
 */
public class StatePart extends PlanModelElementPart {

	/** The PropertiesView for this State */
	private static StatePropertiesView view = null;

	/** The ID of this view */
	private static final String VIEW_ID = "edu.ellavo.cis.agenttool.plandiagram.editor.StatePropertiesView";

	/** @see org.eclipse.gef.EditPart#deactivate() */
	public void deactivate() {
		// Make sure that this part is being deactivated
		if (isActive()) {
			// perform normal deactivation
			super.deactivate();

			// hide the properties view when this part is deactivated
			if (view != null) {
				// The view field is static and shared by every state part, so deactivating any
				// state part hides the one view.
				IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
				IWorkbenchPage page = (window != null) ? window.getActivePage() : null;
				// With no active page, the view reference is kept and nothing is hidden.
				if (page != null) {
					// Hide the view
					page.hideView(view);
					// Dispose of the view
					view = null;
				}
			}
		} // end if isActive
	} // end deactivate

	/** @see org.eclipse.gef.EditPart#getModel() */
	public State getModel() {
		return (State)super.getModel();
	}

	/** @see org.eclipse.gef.EditPart#setSelected(int) */
	public void setSelected(int value) {
		// perform regular selection
		int previous = getSelected();
		super.setSelected(value);

		// Only showView declares PartInitException; a failure is reported to the user and also
		// written to the plugin log.
		try {
			// show the properties view
			if (value == EditPart.SELECTED_PRIMARY) {
				// Display the PropertiesView, making it visible
				view = (StatePropertiesView)PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
						.showView(VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
				// Fill the fields
				view.populateFields(getModel());
			}
			// clear the properties view when this part gets switched away from
			if (view != null && previous == EditPart.SELECTED_PRIMARY && value != EditPart.SELECTED_PRIMARY) {
				// Losing the primary selection, including deselection, empties the shared
				// view's fields.
				view.populateFields(null);
			}
		} catch (PartInitException e) {
			MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "Error",
					"Unable to show State Properties View.\n\n" + e.getMessage());
			IStatus status = new Status(IStatus.ERROR, "edu.ellavo.cis.agenttool.plandiagram", IStatus.OK, e.getMessage(), e);
			DiagramPlugin.getDefault().getLog().log(status);
		}
	} // end setSelected

	/** @see edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart#createFigure() */
	protected IFigure createFigure() {
		// The stereotype is shown wrapped in guillemets, as in «State».
		return new StateFigure(getModel().getName(), "\u00abState\u00bb");
	}

	/** @see org.eclipse.gef.editparts.AbstractEditPart#refreshChildren() */
	protected void refreshChildren() {
		// Actions are not child parts, so their labels are rebuilt here after the normal child
		// refresh.
		super.refreshChildren();

		// The InnerFigure in the StateFigure, for showing the action statements
		// Note that actions are not EditParts; they are purely graphical figures.
		IModelElementFigure fig = (IModelElementFigure)getFigure();
		InnerFigure innerFigure = fig.getInnerFigure();
		// Clearing first keeps labels from piling up across refreshes.
		innerFigure.removeAll();
		for (Action a : getModel().getActions()) {
			// Each action reads as "result = name(params)".
			Label label = new Label(a.getResult() + " = " + a.getName() + "(" + Parameter.buildParameterString(a.getParameters(), false) + ")");
			innerFigure.add(label);
			// workaround to get the border to resize:
			Rectangle inner = innerFigure.getBounds().getCopy();
			// Setting the bounds to a copy of themselves makes the figure revalidate, so the
			// border grows to fit the added label.
			innerFigure.setBounds(inner);
		} // end for
	} // end refreshChildren
} // end StatePart
