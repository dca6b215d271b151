package edu.ellavo.cis.agenttool.validation.rules.vgm;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.ModelElement.ModelElementType;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.validation.rules.Rule;

import org.eclipse.core.resources.IFile;

/**
 * Every soft-goal is in the tree form.
 */
public class SR10_5 extends Rule {

	public void run(IFile res) {
		Schema srcDgrm = getFromCache(res);
		if (srcDgrm != null) {
			for (ModelElement g : srcDgrm
					.getChildren(ModelElementType.SOFT_GOAL)) {
				// every soft-goal other than the root must have a parent
				Goal goal = (Goal) g;
				// The root test is exact string equality, so a number such as "00" or " 0" still
				// needs a parent.
				if ((!goal.getNumber().equals("0")) && (!goal.hasParent())) {
					updateMarkers(res, false, "<<Soft-goal>> ["
							+ g.getName() + "] is not in tree form");
				}
			}
		}
	}

}
