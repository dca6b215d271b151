package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A tuple operation: {@code e.tuple:id}. */
public class TupleOpExp extends Exp {

	public Exp exp;
	public String id;

	public TupleOpExp(Exp exp, String id) {
		this.exp = exp;
		this.id = id;
	}

}
