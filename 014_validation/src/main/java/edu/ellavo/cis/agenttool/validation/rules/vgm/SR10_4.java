/*
 * Reports each goal in the cached goal diagram that has no parent. A goal whose number is the
 * string "0" is exempt, and nothing is checked if the diagram is not cached.
 */
package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * All goals are in the tree form
 */
public class SR10_4 extends Rule {

	public void run(IFile res) {
		Schema srcDgrm = getFromCache(res);

		if (srcDgrm != null) {
			for (ModelElement g : srcDgrm.getChildren(ModelElementType.GOAL)) {
				Goal goal = (Goal) g;
				if ((!goal.getNumber().equals("0")) && (!goal.hasParent())) {
					updateMarkers(res, false, "<<Goal>> [" + g.getName()
							+ "] is not in tree form");
				}
			}
		}

	}
}
