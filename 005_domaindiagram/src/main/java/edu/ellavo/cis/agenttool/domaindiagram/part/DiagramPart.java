/*
 * Root edit part of the domain diagram, installing three policies: a root component policy that
 * refuses deletion of the diagram itself, the domain package's layout policy, and the shared
 * direct-edit policy.
 */
package edu.ellavo.cis.agenttool.domaindiagram.part;

import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.domaindiagram.policy.LayoutEditPolicy;

import org.eclipse.gef.EditPolicy;
import org.eclipse.gef.editpolicies.RootComponentEditPolicy;

/**
 * Top level {@link EditPart} for the domain diagram.
 * 
 *
 */
public class DiagramPart extends CoreDiagramPart {

    @Override
    protected void createEditPolicies() {
        installEditPolicy(EditPolicy.COMPONENT_ROLE, new RootComponentEditPolicy());
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new LayoutEditPolicy());
        installEditPolicy(EditPolicy.DIRECT_EDIT_ROLE, new CoreDirectEditPolicy());
    }

}
