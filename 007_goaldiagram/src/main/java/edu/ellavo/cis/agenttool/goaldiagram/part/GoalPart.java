/*
 * Draws a goal node in the goal diagram and ties its selection to a properties view. AND and OR
 * links get custom source and destination anchors, and every other link gets a chopbox anchor,
 * both for finished connections and for ones still being drawn. The NEW_FIGURES preference picks a
 * new-style or a classic figure, and refreshChildren lists each parameter as a label in the
 * content pane. A static view field is shared by every GoalPart: setSelected opens and fills it on
 * primary selection, and deactivate hides it.
 */
package edu.ellavo.cis.agenttool.goaldiagram.part;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.goaldiagram.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.goaldiagram.editor.GoalPropertiesView;
import edu.ellavo.cis.agenttool.goaldiagram.figure.GoalFigure;
import edu.ellavo.cis.agenttool.goaldiagram.figure.NewGoalFigure;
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
 * A goal EditPart.
 */
public class GoalPart extends AbstractModelElementPart {

    /**
     * A view to display properties of a goal.
     */
    private static GoalPropertiesView view;

    /**
     * The unique identifier for the view.
     */
    private static final String VIEW_ID =
        "edu.ellavo.cis.agenttool.goaldiagram.editor.GoalPropertiesView";

    /**
     * {@inheritDoc}
     */
    public void deactivate() {

        // The isActive guard turns a second deactivate call into a no-op, so the teardown runs at
        // most once per activation.
        if (isActive()) {
            super.deactivate();

            // The view field is static, so deactivating any goal part hides the one view that all
            // of them share. The field is cleared only when an active page is found; without one,
            // the reference survives for a later call.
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
     * @return the <code>Goal</code> model
     */
    public Goal getModel() {

        // Every other method relies on this cast. A model that is not a Goal throws
        // ClassCastException here.
        return (Goal) super.getModel();
    }

    /**
     * {@inheritDoc}
     */
    public ConnectionAnchor getSourceConnectionAnchor(
        ConnectionEditPart connection) {

        // AND and OR connections leave from a SourceAnchor. Other types use a ChopboxAnchor, which
        // places the end on the figure's bounding box along the line toward the other end.
        Relationship rel = (Relationship) connection.getModel();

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

        // While a link is being drawn there is no Relationship yet, so the type is read from the
        // start command, which must be a CreateRelationshipCommand. Any other request, or a type
        // other than AND or OR, gets a chopbox anchor.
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

        // Mirrors the source side, so both ends of an AND or OR link use the custom anchors.
        Relationship rel = (Relationship) connection.getModel();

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

        // Applies the same type test as the source request variant, so the feedback line already
        // ends where the finished link will.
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

        // The old state must be read before super.setSelected replaces it, because the clearing
        // check below compares against it.
        int previous = getSelected();
        super.setSelected(value);

        try {

            if (value == EditPart.SELECTED_PRIMARY) {
                // VIEW_VISIBLE brings the view up without activating it. The view is stored in the
                // shared field and filled with this goal, which overwrites whatever another goal
                // put there. For example, making goal A primary and then goal B primary leaves the
                // view showing B.
                view =
                    (GoalPropertiesView) PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow().getActivePage().showView(
                            VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE);
                view.populateFields(this.getModel());
            }

            // Losing the primary selection clears the view, so it never keeps the fields of a goal
            // that is no longer primary.
            if (view != null && previous == EditPart.SELECTED_PRIMARY) {
                if (value == EditPart.SELECTED_PRIMARY) {

                } else {
                    // ... Clear the view.
                    view.populateFields(null);
                }
            }

        } catch (PartInitException e) {
            // If the view cannot be opened, the user sees an error dialog and the exception is
            // logged to the diagram plugin's log. The selection change already made by
            // super.setSelected stays in effect.
            MessageDialog.openError(PlatformUI.getWorkbench()
                .getActiveWorkbenchWindow().getShell(), "Error",
                "Unable to show Goal Properties View.\n\n" + e.getMessage());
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

        // Installs the same node, component and direct-edit policies that ModelElementPart
        // installs.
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

        Goal goal = getModel();
        IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
        // The preference is read only when the figure is built, so changing it affects only
        // figures created afterwards.
        boolean useNewFigures =
            prefs
                .getBoolean("NEW_FIGURES");
        if (useNewFigures) {
            // The new-style figure takes only the name and the stereotype, so it shows no number
            // or color, and handleNumberChange leaves it alone.
            return new NewGoalFigure(getModel().getName(),
                "\u00abGoal\u00bb");
        }

        // A missing color is written back into the model as "No" before the classic figure is
        // built.
        if (goal.getColor() == null) {
            goal.setColor("No");
        }

        return new GoalFigure(goal.getNumber(), goal.getName(),
                "\u00abGoal\u00bb", goal
                    .getColor());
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
        // The tooltip is rebuilt from the new number and the figure's name. For number 1.2 and
        // name Find it reads " 1.2 - Find ".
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

        // removeAll drops the previous labels first, so repeated refreshes never stack duplicate
        // parameter lines.
        super.refreshChildren();

        // The content pane must be an InnerFigure, or this cast throws.
        InnerFigure innerFigure = (InnerFigure) getContentPane();
        innerFigure.removeAll();
        Label label;

        for (Iterator i = getModel().getParameters().iterator(); i
            .hasNext();) {
            Parameter p = (Parameter) i.next();

            // Set, HashSet and List parameters show their element type in parentheses. A parameter
            // named items with collection List and type Item gives "items : List(Item)", while any
            // other collection value gives "items : Item". getCollection must not return null,
            // because equals is called on it.
            if (p.getCollection().equals("Set")
                || p
                    .getCollection()
                    .equals("HashSet")
                || p.getCollection().equals("List")) {
                label =
                    new Label(p.getName()
                        + " : "
                        + p.getCollection() + "(" + p.getType() + ")");
            } else {
                label =
                    new Label(p.getName()
                        + " : "
                        + p.getType());

            }
            innerFigure.add(label);
            innerFigure.setBounds(innerFigure.getBounds().getCopy());
        }

    }
}
