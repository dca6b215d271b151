/*
 * Abstract base for edit parts of domain diagram elements; subclasses supply the figure, while
 * this class installs three policies: starting relationship connections from the node, deletion
 * through the component role, and direct editing. ActorPart inherits them unchanged.
 */
package edu.ellavo.cis.agenttool.domaindiagram.part;

import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.domaindiagram.policy.RelationshipCreateEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * Base {@link EditPart} for a domain model element
 *
 *
 */
public abstract class DomainModelElementPart extends AbstractModelElementPart {

    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE, new RelationshipCreateEditPolicy());
		installEditPolicy(EditPolicy.COMPONENT_ROLE,
				new CoreElementDeleteEditPolicy());
		installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
				new CoreDirectEditPolicy());
    }

}
