package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A tuple value: {@code (a, b)}. */
public class TupleInit extends Initialization {

	public List<Initialization> inits;

	public TupleInit(List<Initialization> inits) {
		this.inits = inits;
	}

}
