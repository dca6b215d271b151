package edu.ellavo.cis.macr.organization.model;

import edu.ellavo.cis.macr.organization.model.identifiers.UniqueIdentifier;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * An organization: its goals, the instance goals active in it, its roles, agents and
 * capabilities. A goal can only be active once its specification belongs to the organization.
 */
public class Organization<S extends SpecificationGoal, I extends InstanceGoal<?>> {

	private final String name;
	private final Map<UniqueIdentifier, S> goals = new LinkedHashMap<UniqueIdentifier, S>();
	private final Set<I> activeGoals = new LinkedHashSet<I>();
	private final Set<Role> roles = new LinkedHashSet<Role>();
	private final Set<Agent<?>> agents = new LinkedHashSet<Agent<?>>();
	private final Set<Capability> capabilities = new LinkedHashSet<Capability>();

	public Organization(String name) {
		this.name = name;
	}

	public S getGoal(UniqueIdentifier identifier) {
		return goals.get(identifier);
	}

	public void addGoal(S goal) {
		goals.put(goal.getIdentifier(), goal);
	}

	/** @throws IllegalArgumentException if the goal's specification is not in the organization */
	public void addActiveGoal(I goal) {
		if (!goals.containsKey(goal.getSpecificationIdentifier())) {
			throw new IllegalArgumentException("No goal " + goal.getSpecificationIdentifier() + " in organization " + name);
		}
		activeGoals.add(goal);
	}

	public void removeActiveGoal(I goal) {
		activeGoals.remove(goal);
	}

	public void removeActiveGoals(Collection<I> goals) {
		activeGoals.removeAll(goals);
	}

	public Set<Role> getRoles() {
		return roles;
	}

	public Set<Agent<?>> getAgents() {
		return agents;
	}

	public Set<Capability> getCapabilities() {
		return capabilities;
	}

	public void addRoles(Collection<Role> roles) {
		this.roles.addAll(roles);
	}

	public void addAgents(Collection<Agent<?>> agents) {
		this.agents.addAll(agents);
	}

	public void addCapabilities(Collection<Capability> capabilities) {
		this.capabilities.addAll(capabilities);
	}
}
