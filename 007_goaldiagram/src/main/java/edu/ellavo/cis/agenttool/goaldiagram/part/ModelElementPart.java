/*
 * Installs the edit policies shared by the diagram nodes that extend this class. Relationship
 * creation goes in the graphical node role, the core delete policy in the component role and the
 * core direct-edit policy in the direct-edit role.
 */
package edu.ellavo.cis.agenttool.goaldiagram.part;

import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.goaldiagram.policy.RelationshipCreateEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * A base class for features in diagrams.
 */
public abstract class ModelElementPart extends AbstractModelElementPart {

    /**
     * {@inheritDoc}
     */
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.GRAPHICAL_NODE_ROLE,
            new RelationshipCreateEditPolicy());

        installEditPolicy(EditPolicy.COMPONENT_ROLE,
            new CoreElementDeleteEditPolicy());

        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE,
            new CoreDirectEditPolicy());
    }
}
