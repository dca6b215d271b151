package utils;

import edu.ellavo.cis.macr.goalmodel.GoalInstance;
import edu.ellavo.cis.macr.goalmodel.GoalSpecification;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * For each parent instance, the instances made under it for each child specification. A tree
 * keeps one and a checker takes a copy before a step to put back when it backtracks.
 */
public class InstanceToSpecSetToInstanceSet implements Cloneable {

	private final Map<GoalInstance, Map<GoalSpecification, Set<GoalInstance>>> map = new LinkedHashMap<GoalInstance, Map<GoalSpecification, Set<GoalInstance>>>();

	public void add(GoalInstance parent, GoalSpecification spec, GoalInstance instance) {
		Map<GoalSpecification, Set<GoalInstance>> specs = map.get(parent);
		if (specs == null) {
			specs = new LinkedHashMap<GoalSpecification, Set<GoalInstance>>();
			map.put(parent, specs);
		}
		Set<GoalInstance> instances = specs.get(spec);
		if (instances == null) {
			instances = new LinkedHashSet<GoalInstance>();
			specs.put(spec, instances);
		}
		instances.add(instance);
	}

	/** A copy deep enough that later steps leave it as it is. */
	@Override
	public InstanceToSpecSetToInstanceSet clone() {
		InstanceToSpecSetToInstanceSet copy = new InstanceToSpecSetToInstanceSet();
		for (Map.Entry<GoalInstance, Map<GoalSpecification, Set<GoalInstance>>> entry : map.entrySet()) {
			for (Map.Entry<GoalSpecification, Set<GoalInstance>> spec : entry.getValue().entrySet()) {
				for (GoalInstance instance : spec.getValue()) {
					copy.add(entry.getKey(), spec.getKey(), instance);
				}
			}
		}
		return copy;
	}
}
