package edu.ellavo.cis.agenttool.capabilitydiagram.part;

import edu.ellavo.cis.agenttool.capabilitydiagram.policy.LayoutEditPolicy;
import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * Edit part for Diagrams, which act as containers.
 * 
 * 
 */
public class DiagramPart extends CoreDiagramPart {

	/**
	 * DiagramPart has a LayoutEditPolicy.
	 * 
	 */
	protected void createEditPolicies() {
		// The diagram itself is the root and cannot be deleted
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new RootComponentEditPolicy());

		// Add LayoutEditPolicy
		installEditPolicy(EditPolicy.LAYOUT_ROLE, new LayoutEditPolicy());

		// DIRECT EDIT Support
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new CoreDirectEditPolicy());
	}
}
