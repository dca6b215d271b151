package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A sequence operation: {@code e.seq:id}. */
public class SeqOpExp extends Exp {

	public Exp exp;
	public String id;

	public SeqOpExp(Exp exp, String id) {
		this.exp = exp;
		this.id = id;
	}

}
