/*
 * Kinds of model entity whose percentages are stored and looked up separately.
 */
package edu.ellavo.cis.agenttool.gmc.bogor.extension.metric2;

public enum TYPE {
	Goal, Role, Agent;
}
