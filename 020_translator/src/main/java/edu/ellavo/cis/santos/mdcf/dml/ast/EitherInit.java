package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A value of the choice at {@code index} of an either type. */
public class EitherInit extends Initialization {

	public int index;
	public Initialization init;

	public EitherInit(int index, Initialization init) {
		this.index = index;
		this.init = init;
	}

}
