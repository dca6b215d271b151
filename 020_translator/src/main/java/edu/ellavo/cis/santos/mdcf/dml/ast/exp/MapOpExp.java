package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A map operation: {@code e.map:id}. */
public class MapOpExp extends Exp {

	public Exp exp;
	public String id;

	public MapOpExp(Exp exp, String id) {
		this.exp = exp;
		this.id = id;
	}

}
