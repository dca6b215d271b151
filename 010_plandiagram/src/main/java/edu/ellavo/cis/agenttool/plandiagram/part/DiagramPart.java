package edu.ellavo.cis.agenttool.plandiagram.part;

import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;
import edu.ellavo.cis.agenttool.plandiagram.policy.LayoutEditPolicy;
import edu.ellavo.cis.agenttool.plandiagram.policy.PlanDirectEditPolicy;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * The primary EditPart for editing within a plan diagram
 */
public class DiagramPart extends CoreDiagramPart {
	
	/**
	 * Sets the layout policy for this part.
	 * 
	 * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
	 */
	protected void createEditPolicies() {
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new LayoutEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new PlanDirectEditPolicy());
	}
	
	/** @see org.eclipse.gef.editparts.AbstractEditPart#createFigure() */
	protected IFigure createFigure() {
		// The label combines the plan name with its goals, for example "P: g1, g2", or "P: Add
		// Goals Here" when the plan has no goals.
		setLabelString(getModel().getName() +": "+ getGoalsAsString(getModel().getPlanGoals()));
		return super.createFigure();
	}
	
	/** @see edu.ellavo.cis.agenttool.core.part.CoreDiagramPart#handleNameChange(java.lang.String) */
	protected void handleNameChange(String newName) {
		// The new name passed in is ignored; the label is rebuilt from the model so the goal list
		// stays attached.
		super.handleNameChange(getModel().getName() +": "+ getGoalsAsString(getModel().getPlanGoals()));
	}
	
	private String getGoalsAsString(List<String> planGoals) {
		// If the plan has no goals, put "Add Goals Here"
		if(planGoals.isEmpty())
			return "Add Goals Here";
		
		// Iterate over the list and build the string
		String goals = "";
		for(String goal : planGoals){
			goals += goal + ", ";
		}
		// Drops the trailing ", " added after the last goal. This is safe only because the empty
		// list already returned above, so at least one separator exists.
		return goals.substring(0, goals.length() - 2);
	}
}
