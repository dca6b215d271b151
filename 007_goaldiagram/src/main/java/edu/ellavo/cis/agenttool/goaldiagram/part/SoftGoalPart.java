/*
 * Draws a soft goal node in the goal diagram and drives a soft-goal properties view from its
 * selection. AND and OR links get custom source and destination anchors, and all other links get
 * chopbox anchors, both for finished connections and for ones still being drawn. The NEW_FIGURES
 * preference picks a new-style or a classic figure, and refreshChildren lists each parameter as a
 * label in the content pane. One static view field is shared by every SoftGoalPart: setSelected
 * shows and fills it on primary selection, and deactivate hides it.
 */
package edu.ellavo.cis.agenttool.goaldiagram.part;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.figure.NewSoftGoalFigure;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.goaldiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.goaldiagram.editor.SoftGoalPropertiesView;
import edu.ellavo.cis.agenttool.goaldiagram.figure.GoalFigure;
import edu.ellavo.cis.agenttool.goaldiagram.figure.anchor.DestinationAnchor;
import edu.ellavo.cis.agenttool.goaldiagram.figure.anchor.SourceAnchor;
import edu.ellavo.cis.agenttool.goaldiagram.policy.RelationshipCreateEditPolicy;

import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * A soft goal EditPart.
 */
public class SoftGoalPart extends AbstractModelElementPart {

    /**
     * A view to display properties of a soft goal.
     */
    private static SoftGoalPropertiesView view;

    /**
     * The unique identifier for the view.
     */
    private static final String VIEW_ID =
        "edu.ellavo.cis.agenttool.goaldiagram.editor.SoftGoalPropertiesView";

    /**
     * {@inheritDoc}
     */
    public void deactivate() {

        // Guarded by isActive, so only the first deactivate after activation runs the teardown.
        if (isActive()) {
            super.deactivate();

            // Hiding the view needs an active window and page. The shared field is set to null
            // only after hideView, so without a page it keeps pointing at the view.
            if (view != null) {
                IWorkbenchWindow window =
                    PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                IWorkbenchPage page =
                    (window != null) ? window.getActivePage() : null;

                if (page != null) {
                    page.hideView(view);
                    view = null;
                }
            }

        }
    }

    /**
     * Returns the model associated with this EditPart.
     * 
     * @return the <code>SoftGoal</code> model
     */
    public SoftGoal getModel() {

        // Every other method depends on this cast. A model that is not a SoftGoal fails here with
        // ClassCastException.
        return (SoftGoal) super.getModel();
    }

    /**
     * {@inheritDoc}
     */
    public ConnectionAnchor getSourceConnectionAnchor(
        ConnectionEditPart connection) {

        Relationship rel = (Relationship) connection.getModel();

        // AND and OR relationships start at a SourceAnchor. Other types start on a ChopboxAnchor
        // on the figure's bounding box.
        if (rel.getType().equals(Relationship.RelationshipType.AND)
            || rel.getType().equals(Relationship.RelationshipType.OR)) {
            return new SourceAnchor(getFigure());
        } else {
            return new ChopboxAnchor(getFigure());
        }
    }

    /**
     * {@inheritDoc}
     */
    public ConnectionAnchor getSourceConnectionAnchor(Request request) {

        // For a link under construction the type comes from the start command, which must be a
        // CreateRelationshipCommand. Any other request, or a type other than AND or OR, yields a
        // chopbox anchor.
        if (request instanceof CreateConnectionRequest) {
            CreateRelationshipCommand cmd =
                (CreateRelationshipCommand) ((CreateConnectionRequest) request)
                    .getStartCommand();
            if (cmd.getType().equals(Relationship.RelationshipType.AND)
                || cmd.getType().equals(Relationship.RelationshipType.OR)) {
                return new SourceAnchor(getFigure());
            }
        } else {
            return new ChopboxAnchor(getFigure());
        }

        return new ChopboxAnchor(getFigure());
    }

    /**
     * {@inheritDoc}
     */
    public ConnectionAnchor getTargetConnectionAnchor(
        ConnectionEditPart connection) {

        Relationship rel = (Relationship) connection.getModel();

        // Pairs the DestinationAnchor with the source side's SourceAnchor for AND and OR links.
        if (rel.getType().equals(Relationship.RelationshipType.AND)
            || rel.getType().equals(Relationship.RelationshipType.OR)) {
            return new DestinationAnchor(getFigure());
        } else {
            return new ChopboxAnchor(getFigure());
        }
    }

    /**
     * {@inheritDoc}
     */
    public ConnectionAnchor getTargetConnectionAnchor(Request request) {

        // Applies the same type test as the source request variant, so the feedback line ends
        // where the finished link will.
        if (request instanceof CreateConnectionRequest) {
            CreateRelationshipCommand cmd =
                (CreateRelationshipCommand) ((CreateConnectionRequest) request)
                    .getStartCommand();
            if (cmd.getType().equals(Relationship.RelationshipType.AND)
                || cmd.getType().equals(Relationship.RelationshipType.OR)) {
                return new DestinationAnchor(getFigure());
            }
        } else {
            return new ChopboxAnchor(getFigure());
        }

        return new ChopboxAnchor(getFigure());
    }

    /**
     * {@inheritDoc}
     * 
     * @see edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart#setSelected(int)
     */
    public void setSelected(int value) {

        // Captured before super.setSelected, so the check below sees the state this part is
        // leaving.
        int previous = getSelected();
        super.setSelected(value);

        try {

            if (value == EditPart.SELECTED_PRIMARY) {
                // On primary selection the view is shown without being activated. It is stored in
                // the shared field and filled with this soft goal, replacing what another soft
                // goal put there.
                view =
                    (SoftGoalPropertiesView) PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow().getActivePage().showView(
                            VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
                view.populateFields(this.getModel());
            }

            // Losing the primary selection clears the shared view.
            if (view != null && previous == EditPart.SELECTED_PRIMARY) {
                if (value == EditPart.SELECTED_PRIMARY) {

                } else {
                    // ... Clear the view.
                    view.populateFields(null);
                }
            }

        } catch (PartInitException e) {
            // A failure to open the view is shown in an error dialog and logged under the goal
            // diagram plugin's id. The new selection state is kept.
            MessageDialog.openError(PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getShell(), "Error",
                "Unable to show Soft Goal Properties View.\n\n" + e.getMessage());
            IStatus status =
                new Status(IStatus.ERROR,
                    "edu.ellavo.cis.agenttool.goaldiagram",
                    IStatus.OK, e.getMessage(), e);
            DiagramPlugin.getDefault().getLog().log(status);
        }
    }

    /**
     * {@inheritDoc}
     */
    protected void createEditPolicies() {

        // Installs the same node, component and direct-edit policies as GoalPart.
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
            new RelationshipCreateEditPolicy());

        installEditPolicy(EditPolicy.COMPONENT_ROLE,
            new CoreElementDeleteEditPolicy());

        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
            new CoreDirectEditPolicy());
    }

    /**
     * {@inheritDoc}
     */
    protected IFigure createFigure() {

        // Held as a Goal, which the assignment shows a SoftGoal to be, because only Goal accessors
        // are needed below.
        Goal goal = getModel();
        IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
        boolean useNewFigures =
            prefs
                .getBoolean("NEW_FIGURES");

        // The new-style figure gets only the name and the stereotype, so it shows no number.
        if (useNewFigures) {
            return new NewSoftGoalFigure(getModel().getName(),
                    "\u00abSoft Goal\u00bb");

        }
        // Unlike GoalPart, the classic figure never consults the model's color. It always passes
        // the same fixed fourth argument.
        return new GoalFigure(goal.getNumber(), goal.getName(),
                "\u00abSoft Goal\u00bb", "test");
    }

    /**
     * {@inheritDoc}
     */
    protected void handleNumberChange(String newNumber) {

        // Only the classic GoalFigure carries a number label.
        if (!(getFigure() instanceof GoalFigure)) {
            return;
        }
        GoalFigure fig = (GoalFigure) getFigure();
        // For example, number 2 and name Safety produce the tooltip " 2 - Safety ".
        fig.getNumberLabel().setText(newNumber);
        (getFigure())
            .setToolTip(new Label(" " + newNumber + " - "
                + fig.getName() + " "));
    }

    /**
     * {@inheritDoc}
     * 
     * @see edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart#refreshChildren()
     */
    protected void refreshChildren() {

        super.refreshChildren();

        InnerFigure innerFigure = (InnerFigure) getContentPane();
        // Old labels are removed before the loop, so each refresh shows exactly the current
        // parameters.
        innerFigure.removeAll();
        Label label;

        for (Iterator i = getModel().getParameters().iterator(); i
            .hasNext();) {
            Parameter p = (Parameter) i.next();
            // Unlike GoalPart, the collection kind is never shown. A parameter named items of type
            // Item reads "items : Item" whatever its collection.
            label = new Label(p.getName() + " : " + p.getType());
            innerFigure.add(label);
        }

    }
}
