package edu.ellavo.cis.macr.goal.model;

/**
 * The actual parameters an event hands to the instance goals it triggers. The tree passes them on
 * without looking inside.
 */
public interface InstanceParameters {
}
