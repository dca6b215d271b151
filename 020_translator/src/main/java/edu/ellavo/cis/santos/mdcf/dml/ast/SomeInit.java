package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A present optional value: {@code Some(v)}. */
public class SomeInit extends Initialization {

	public Initialization init;

	public SomeInit(Initialization init) {
		this.init = init;
	}

}
