package edu.ellavo.cis.agenttool.gmc.bogor.ext.goalmodel;

/**
 * The checker options a plain options file can set; each is written as an element of that name.
 */
public enum Option {
	TRIPLETYPE, GOALMODEL, ROLEMODEL, AGENTMODEL, BASEDIR, XMLOUTPUT, TXTOUTPUT, DOTOUTPUT
}
