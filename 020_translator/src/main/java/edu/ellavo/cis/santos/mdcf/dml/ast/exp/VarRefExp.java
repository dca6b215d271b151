package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A reference to a variable by its id. */
public class VarRefExp extends Exp {

	public String id;

	public VarRefExp(String id) {
		this.id = id;
	}

}
