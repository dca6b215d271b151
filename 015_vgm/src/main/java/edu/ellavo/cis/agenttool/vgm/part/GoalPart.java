package edu.ellavo.cis.agenttool.vgm.part;

import edu.ellavo.cis.agenttool.core.command.create.CreateRelationshipCommand;
import edu.ellavo.cis.agenttool.core.editor.CorePlugin;
import edu.ellavo.cis.agenttool.core.figure.InnerFigure;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.vgm.editor.DiagramPlugin;
import edu.ellavo.cis.agenttool.vgm.editor.GoalPropertiesView;
import edu.ellavo.cis.agenttool.goaldiagram.figure.GoalFigure;
import edu.ellavo.cis.agenttool.goaldiagram.figure.NewGoalFigure;
import edu.ellavo.cis.agenttool.goaldiagram.figure.anchor.DestinationAnchor;
import edu.ellavo.cis.agenttool.goaldiagram.figure.anchor.SourceAnchor;
import edu.ellavo.cis.agenttool.vgm.policy.RelationshipCreateEditPolicy;

import java.util.Iterator;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.ChopboxAnchor;
import org.eclipse.draw2d.ConnectionAnchor;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ConnectionEditPart;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.Request;
import org.eclipse.gef.requests.CreateConnectionRequest;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/** The edit part for a KAOS Goal. */
public class GoalPart extends AbstractModelElementPart {
    /** This part's property view. */
    private static GoalPropertiesView view;

    /** The ID of the GoalPropertiesView. */
    private static final String VIEW_ID = "edu.ellavo.cis.agenttool.vgm.editor.GoalPropertiesView";

    /** Hides the properties view when this part is deactivated. */
    public void deactivate() {
        // Guarding on isActive makes a second deactivate a no-op, so the view is hidden at most
        // once per activation.
        if (isActive()) {
            super.deactivate();
            if (view != null) {
                // The view is static and shared by every goal part, so hiding it here closes it
                // for all goals; it is cleared only when a page exists to hide it from.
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
     * Return the model element associated with this edit part (a Goal).
     * @return The model element.
     * @see org.eclipse.gef.EditPart#getModel()
     */
    public Goal getModel() {
        return (Goal) super.getModel();
    }

    /**
     * Return an anchor with the appropriate context information depending on
     * whether the relationship is an and relationship or an or relationship.
     * @param connection The connection edit part.
     * @return An anchor appropriate for the type of relationship.
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart
     *      #getSourceConnectionAnchor
     *      (org.eclipse.gef.ConnectionEditPart)
     *      
     */
    public ConnectionAnchor getSourceConnectionAnchor(
            ConnectionEditPart connection) {

        // AND, OR, COMPOSITE and VALUE links start at the goal's source anchor; every other type
        // uses a plain chopbox on the figure outline.
        Relationship rel = (Relationship) connection.getModel();
        if (rel.getType().equals(Relationship.RelationshipType.AND)
                || rel.getType().equals(Relationship.RelationshipType.OR)
                || rel.getType().equals(Relationship.RelationshipType.COMPOSITE)
                || rel.getType().equals(Relationship.RelationshipType.VALUE)) {
            return new SourceAnchor(getFigure());
        } else {
            return new ChopboxAnchor(getFigure());
        }
    }

    /**
     * Return an anchor with the appropriate context information depending on
     * whether the relationship is an and relationship or an or relationship.
     * @param request the request to start a connection
     * @return An anchor appropriate for the type of relationship.
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart
     *      #getSourceConnectionAnchor
     *      (org.eclipse.gef.Request)
     */
    public ConnectionAnchor getSourceConnectionAnchor(Request request) {

        if (request instanceof CreateConnectionRequest) {
            // During creation the relationship does not exist yet, so its type comes from the
            // start command, which must be a CreateRelationshipCommand or the cast fails.
            CreateRelationshipCommand cmd = (CreateRelationshipCommand) ((CreateConnectionRequest) request)
                    .getStartCommand();
            if (cmd.getType().equals(Relationship.RelationshipType.AND)
                    || cmd.getType().equals(Relationship.RelationshipType.OR)
                    || cmd.getType().equals(
                            Relationship.RelationshipType.COMPOSITE)
                    || cmd.getType().equals(
                            Relationship.RelationshipType.VALUE)) {
                return new SourceAnchor(getFigure());
            }
        }
        // Any other request, or a non-refinement type, falls back to the chopbox anchor.
        return new ChopboxAnchor(getFigure());
    }

    /**
     * Return an anchor with the appropriate context information depending on
     * whether the relationship is an and relationship or an or relationship.
     * @param connection The connection edit part.
     * @return An anchor appropriate for the type of relationship.
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart
     *      #getTargetConnectionAnchor
     *      (org.eclipse.gef.ConnectionEditPart)
     */
    public ConnectionAnchor getTargetConnectionAnchor(
            ConnectionEditPart connection) {

        // Mirrors the source rule: the same four types end at the destination anchor, all others
        // at the chopbox.
        Relationship rel = (Relationship) connection.getModel();
        if (rel.getType().equals(Relationship.RelationshipType.AND)
                || rel.getType().equals(Relationship.RelationshipType.OR)
                || rel.getType().equals(Relationship.RelationshipType.COMPOSITE)
                || rel.getType().equals(Relationship.RelationshipType.VALUE)) {
            return new DestinationAnchor(getFigure());
        } else {
            return new ChopboxAnchor(getFigure());
        }
    }

    /**
     * Return an anchor with the appropriate context information depending on
     * whether the relationship is an and relationship or an or relationship.
     * @param request The request.
     * @return An anchor appropriate for the type of relationship.
     * @see org.eclipse.gef.editparts.AbstractGraphicalEditPart
     *      #getTargetConnectionAnchor
     *      (org.eclipse.gef.Request)
     */
    public ConnectionAnchor getTargetConnectionAnchor(Request request) {

        if (request instanceof CreateConnectionRequest) {
            // As with the source side, the pending relationship type is read from the start
            // command of the creation request.
            CreateRelationshipCommand cmd = (CreateRelationshipCommand) ((CreateConnectionRequest) request)
                    .getStartCommand();
            if (cmd.getType().equals(Relationship.RelationshipType.AND)
                    || cmd.getType().equals(Relationship.RelationshipType.OR)
                    || cmd.getType().equals(
                            Relationship.RelationshipType.COMPOSITE)
                    || cmd.getType().equals(
                            Relationship.RelationshipType.VALUE)) {
                return new DestinationAnchor(getFigure());
            }
        }
        // Non-creation requests and other relationship types get the chopbox anchor.
        return new ChopboxAnchor(getFigure());
    }

    /** Handle selection of this part. */
    public void setSelected(int value) {
        int previous = getSelected();
        super.setSelected(value);
        try {
            // Only primary selection opens the shared properties view and fills it with this goal.
            if (value == SELECTED_PRIMARY) {
                view = (GoalPropertiesView) (PlatformUI.getWorkbench()
                        .getActiveWorkbenchWindow().getActivePage().showView(
                                VIEW_ID, null, IWorkbenchPage.VIEW_VISIBLE));
                view.populateFields(getModel());
            }
            // Losing the primary selection blanks the view, including to secondary selection,
            // so it never shows a goal that is not primary.
            if (view != null && previous == SELECTED_PRIMARY && value != SELECTED_PRIMARY) {
                view.populateFields(null);
            }
        } catch (PartInitException e) {
            // If the view cannot be opened the user is told and the failure is also written to the
            // plugin log.
            MessageDialog.openError(PlatformUI.getWorkbench()
                    .getActiveWorkbenchWindow().getShell(), "Error",
                    "Unable to show Goal Properties View.\n\n" + e.getMessage());
            IStatus status = new Status(IStatus.ERROR,
                    "edu.ellavo.cis.agenttool.vgm", Status.OK, e.getMessage(), e);
            DiagramPlugin.getDefault().getLog().log(status);
        }
    }

    /**
     * Installs the policies for creating relationships, deleting and direct
     * editing.
     */
    protected void createEditPolicies() {
        // Same policy set as ModelElementPart, repeated here because this class extends
        // AbstractModelElementPart directly.
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
                new RelationshipCreateEditPolicy());
        installEditPolicy(EditPolicy.COMPONENT_ROLE,
                new CoreElementDeleteEditPolicy());
        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
                new CoreDirectEditPolicy());
    }

    /** Creates the appropriate figure for this model element. */
    protected IFigure createFigure() {

        // The NEW_FIGURES preference is read only when the figure is created, so changing it
        // affects goals drawn afterwards.
        Goal goal = getModel();
        IPreferenceStore prefs = CorePlugin.getDefault().getPreferenceStore();
        boolean useNewFigures = prefs.getBoolean("NEW_FIGURES");
        if (useNewFigures) {
            return new NewGoalFigure(getModel().getName(),
                    "\u00abGoal\u00bb");
        } else {
            // A goal with no color is given the value "No" in the model before the classic figure
            // is built, so this call changes the model.
            if (goal.getColor() == null) {
                goal.setColor("No");
            }
            return new GoalFigure(goal.getNumber(), goal.getName(),
                    "\u00abGoal\u00bb", goal.getColor());
        }
    }

    /**
     * This method is overriden here because the goal figure has an additional
     * label not part of the label set of the superclass. That label needs to be
     * updated when the number changes, and the figures label update method is
     * the place to put the necessary code.
     * @param newNumber the new number for the goal.
     * @see AbstractModelElementPart#handleNumberChange(String)
     */
    protected void handleNumberChange(String newNumber) {
        // Only the classic GoalFigure has a number label; with NEW_FIGURES on, the figure is a
        // NewGoalFigure, so only its tooltip is rebuilt.
        if (!(getFigure() instanceof GoalFigure)) {
            getFigure().setToolTip(
                    new Label(" " + newNumber + " - " + getModel().getName() + " "));
            return;
        }
        GoalFigure fig = (GoalFigure) getFigure();
        fig.getNumberLabel().setText(newNumber);
        // The tooltip is rebuilt so it shows the new number, for example " 1.2 - Name ".
        getFigure().setToolTip(
                new Label(" " + newNumber + " - " + fig.getName() + " "));
    }

    /** Creates labels for any parameters of the model element. */
    protected void refreshChildren() {
        super.refreshChildren();

        // All parameter labels are removed and rebuilt on every refresh so deleted or edited
        // parameters do not linger.
        InnerFigure innerFigure = (InnerFigure) getContentPane();
        innerFigure.removeAll();

        Iterator iterator = getModel().getParameters().iterator();
        while (iterator.hasNext()) {
            Parameter p = (Parameter) iterator.next();
            Label label;
            // Collection parameters show their element type in parentheses, e.g. "ids :
            // List(int)"; anything else shows "name : type".
            if (p.getCollection().equals("Set")
                    || p.getCollection().equals("HashSet")
                    || p.getCollection().equals("List")) {
                label = new Label(p.getName() + " : " + p.getCollection() + "("
                        + p.getType() + ")");
            } else {
                label = new Label(p.getName() + " : " + p.getType());
            }

            innerFigure.add(label);
            // Have to do this to repaint the inner figure
            Rectangle inner = innerFigure.getBounds().getCopy();
            // Setting the bounds to a copy of themselves forces the inner figure to repaint after
            // each added label.
            innerFigure.setBounds(inner);
        }
    }
}
