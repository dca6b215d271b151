package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.ChangeList;

/**
 * The changes one step made to each goal set.
 */
public interface IExtendedChangeList {

	boolean changed();

	ChangeList<GoalInstanceExtension> getActive();

	ChangeList<GoalInstanceExtension> getFailed();

	ChangeList<GoalInstanceExtension> getObviated();

	ChangeList<GoalInstanceExtension> getRemoved();

	ChangeList<GoalInstanceExtension> getTriggered();
}
