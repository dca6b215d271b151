package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.policy.CoreDirectEditPolicy;
import edu.ellavo.cis.agenttool.core.policy.CoreElementDeleteEditPolicy;
import edu.ellavo.cis.agenttool.organizationdiagram.policy.RelationshipCreateEditPolicy;

import org.eclipse.gef.EditPolicy;

/**
 * An edit part base class for all organization diagram elements except relationships.
 */
public abstract class ModelElementPart extends AbstractModelElementPart {

  /**
   * Installs the policies for creating relationships, deleting and direct
   * editing.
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
