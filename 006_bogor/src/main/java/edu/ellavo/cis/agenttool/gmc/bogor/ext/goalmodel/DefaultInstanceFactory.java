/*
 * Creates goal instances, keeping the latest one for each combination of parent, specification and
 * event in a static map shared by all factories. addUID collects ids in a static list made on
 * first use.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

import edu.ellavo.cis.macr.goalmodel.GoalInstanceFactory;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * Factory to produce the new instances of goals
 */
public class DefaultInstanceFactory implements GoalInstanceFactory<GoalInstanceExtension> {
	private static LinkedList<Long> unusedIDS;
	private static HashMap<goalMapKey, GoalInstanceExtension> goalMap = new HashMap<goalMapKey, GoalInstanceExtension>();

	@Override
	public GoalInstanceExtension newInstance(GoalInstanceExtension parent,
			GoalSpecification g, edu.ellavo.cis.macr.goalmodel.Event<GoalInstanceExtension> e) {
		// Whether or not the key is present, a new instance is built and replaces the stored one,
		// so the map holds the latest.
		goalMapKey key = new goalMapKey(parent, g, e.getEvent());
		GoalInstanceExtension result;
		if (goalMap.containsKey(key)) {
			result = goalMap.get(key);
			if (result.isUsed()) {
			}
			result = new GoalInstanceExtension(parent, g, e, this);
			goalMap.put(key, result);
		} else {
			result = new GoalInstanceExtension(parent, g, e, this);
			goalMap.put(key, result);
		}

		return result;
	}

	public void addUID(Long uid) {
		if (unusedIDS == null) {
			unusedIDS = new LinkedList<Long>();
		}
		unusedIDS.add(uid);
	}
}
