package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** A function application: {@code f(arg)}. */
public class ApplyExp extends Exp {

	public Exp fun;
	public Exp arg;

	public ApplyExp(Exp fun, Exp arg) {
		this.fun = fun;
		this.arg = arg;
	}

}
