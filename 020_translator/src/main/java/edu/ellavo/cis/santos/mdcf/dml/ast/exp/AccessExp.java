package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A field access: {@code e.id}. */
public class AccessExp extends Exp {

	public Exp exp;
	public String id;

	public AccessExp(Exp exp, String id) {
		this.exp = exp;
		this.id = id;
	}

}
