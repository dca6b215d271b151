package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** An instance test over an expression: {@code instanceof(e)}. */
public class InstanceOfExp extends Exp {

	public Exp exp;

	public InstanceOfExp(Exp exp) {
		this.exp = exp;
	}

}
