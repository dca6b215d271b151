package edu.ellavo.cis.agenttool.vgm.part;

import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.vgm.policy.RelationshipCreateEditPolicy;

import org.eclipse.gef.EditPolicy;

/** An edit part base class for all KAOS model elements except relationships. */
public abstract class ModelElementPart extends AbstractModelElementPart {

	/**
	 * Installs the policies for creating relationships, deleting and direct
	 * editing.
	 */
	protected void createEditPolicies() {
		// Every non-relationship KAOS element can start relationships, be deleted and be renamed
		// in place.
		installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
				new RelationshipCreateEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new CoreElementDeleteEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new CoreDirectEditPolicy());
	}
}
