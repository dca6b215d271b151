/*
 * Activates the agent diagram part and, when its schema is embedded, runs a layout action's first
 * run on activation.
 */
package edu.ellavo.cis.agenttool.agentdiagram.part;

import edu.ellavo.cis.agenttool.agentdiagram.action.ChangeLayoutAction;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.part.CoreDiagramPart;

public class DiagramPart extends CoreDiagramPart {

	@Override
	public void activate() {
		// Skipping an already active part keeps the layout action from rerunning.
		if (!isActive()) {
			super.activate();
			Schema schema = getModel();
			if (schema.isEmbedded()) {
				ChangeLayoutAction action = new ChangeLayoutAction(schema);
				action.firstRun();
			}
		}
	}
	
}
