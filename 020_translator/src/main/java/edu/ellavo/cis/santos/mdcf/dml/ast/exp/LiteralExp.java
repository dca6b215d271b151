package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A number, string or boolean literal, kept as its text. */
public class LiteralExp extends Exp {

	public String value;

	public LiteralExp(String value) {
		this.value = value;
	}

}
