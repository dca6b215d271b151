package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.ElementDeleteEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * An edit part base class for all protocol diagram elements except messages.
 */
public abstract class ProtocolModelElementPart extends AbstractModelElementPart {

    /**
     * Installs the policies for deleting and direct editing.
     */
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new ElementDeleteEditPolicy());
        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new CoreDirectEditPolicy());
    }
}
