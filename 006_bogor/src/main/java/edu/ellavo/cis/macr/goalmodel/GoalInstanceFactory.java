package edu.ellavo.cis.macr.goalmodel;

/**
 * Makes the instance goals of a tree, so that a tree can hold its own subclass of GoalInstance.
 */
public interface GoalInstanceFactory<T extends GoalInstance> {

	T newInstance(T parent, GoalSpecification g, Event<T> e);
}
