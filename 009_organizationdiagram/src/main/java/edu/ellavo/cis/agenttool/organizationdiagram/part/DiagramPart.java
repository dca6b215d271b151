package edu.ellavo.cis.agenttool.organizationdiagram.part;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;
import edu.ellavo.cis.agenttool.organizationdiagram.action.ChangeLayoutAction;

/**
 * Diagram root part for the organization diagram.
 */
public class DiagramPart extends CoreDiagramPart {

  @Override
  public void activate() {
    if (!isActive()) {
      super.activate();
      Schema schema = getModel();
      // A diagram saved in the embedded view is opened in it.
      if (schema.isEmbedded()) {
        ChangeLayoutAction action = new ChangeLayoutAction(schema);
        action.firstRun();
      }
    }
  }
}
