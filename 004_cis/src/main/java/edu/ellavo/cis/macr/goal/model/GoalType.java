package edu.ellavo.cis.macr.goal.model;

/**
 * How a parent goal is decomposed: a conjunctive goal is achieved when all its children are, a
 * disjunctive goal when any one of them is.
 */
public enum GoalType {

    CONJUNCTIVE,
    DISJUNCTIVE;
}
