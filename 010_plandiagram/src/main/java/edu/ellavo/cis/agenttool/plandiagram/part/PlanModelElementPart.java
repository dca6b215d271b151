package edu.ellavo.cis.agenttool.plandiagram.part;

import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.plandiagram.policy.RelationshipCreateEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * Basic EditPart class for editing Model Element objects in the Plan Diagram.
 * 
 * 
 */
public abstract class PlanModelElementPart extends AbstractModelElementPart {
	
	/** @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies() */
	protected void createEditPolicies() {
		// allow creation of relationships to and from this element
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new RelationshipCreateEditPolicy());
		
		// allow removal of the associated model element
		installEditPolicy(EditPolicy.COMPONENT_ROLE, new CoreElementDeleteEditPolicy());
		
		// this role describes how the editpart should respond to direct editing requests
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new CoreDirectEditPolicy());
	}
	
}
