package edu.ellavo.cis.agenttool.protocoldiagram.part;

import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.LayoutEditPolicy;
import edu.ellavo.cis.agenttool.protocoldiagram.policy.OrphanEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * The primary EditPart for editing within a protocol diagram
 */
public class DiagramPart extends CoreDiagramPart {

    /**
     * Sets the protocol layout policy and lets elements leave the diagram for a frame or a lifeline.
     * 
     * @see org.eclipse.gef.editparts.AbstractEditPart#createEditPolicies()
     */
    protected void createEditPolicies() {
        super.createEditPolicies();
        installEditPolicy(EditPolicy.LAYOUT_ROLE, new LayoutEditPolicy());
        installEditPolicy(EditPolicy.CONTAINER_ROLE, new OrphanEditPolicy());
    }
}
