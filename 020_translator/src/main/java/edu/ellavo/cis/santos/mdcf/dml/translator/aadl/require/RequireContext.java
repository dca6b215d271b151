/*
 * Mutable state shared by the require-to-AADL translators during one pass: attribute templates
 * collected for a type package, the last reduced type name, and the names and port attributes set
 * while walking a requirement.
 */
package edu.ellavo.cis.santos.mdcf.dml.translator.aadl.require;

import edu.ellavo.cis.santos.mdcf.dml.ast.Invariant;
import edu.ellavo.cis.santos.mdcf.dml.translator.Context;

import java.util.ArrayList;
import java.util.List;

import org.stringtemplate.v4.ST;

/**
 * Translation context used for AADL interface generation.
 *
 */
public class RequireContext extends Context
{

	// Context state
	public List<ST> attrs = new ArrayList<ST>();
	public List<Invariant> invars = new ArrayList<Invariant>();
	/**
	 * Replaced on every named-type translation, so it is read right after dispatching a type.
	 */
	public String last_type_name;

	public String require_name;
	public String invariant_name;
	public String payload_name;
	public String pkg_name;
	public String port_name;
	public String rev_port_name;
	public String port_role;
	public String port_dir;
	public String rev_port_dir;
	public String port_kind;
	public String rev_port_kind;
}
