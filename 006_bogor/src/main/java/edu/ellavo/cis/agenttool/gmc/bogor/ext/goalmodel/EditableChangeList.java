/*
 * ChangeList subclass for goal instances whose two members only pass their collection on to the
 * superclass.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.ChangeList;

import java.util.Collection;

public class EditableChangeList extends ChangeList<GoalInstanceExtension> {

	public EditableChangeList(Collection<GoalInstanceExtension> current) {
		super(current);
	}

	public void afterState(Collection<GoalInstanceExtension> end) {
		super.afterState(end);

	}

}
