package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A set operation: {@code e.set:id}. */
public class SetOpExp extends Exp {

	public Exp exp;
	public String id;

	public SetOpExp(Exp exp, String id) {
		this.exp = exp;
		this.id = id;
	}

}
