package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.agentdiagram.policy.RelationshipCreateEditPolicy;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * Represents the creation of elements within the Agent Diagram.
 * 
 */
public abstract class ModelElementPart extends AbstractModelElementPart {

	/**
	 * Helper method to install the edit policies in case the
	 * element is modified/deleted by the user.
	 */
	protected void createEditPolicies() {
		// Every element part lets the user create relationships from it, delete it, and rename it
		// in place.
		installEditPolicy("GraphicalNodeEditPolicy",
				new RelationshipCreateEditPolicy());
		
		installEditPolicy("ComponentEditPolicy",
				new CoreElementDeleteEditPolicy());

			// Direct edit here handles renaming the element from its figure.
			installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
					new CoreDirectEditPolicy());
	}
	
}
