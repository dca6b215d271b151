package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A set value: {@code Set(a, b)}. */
public class SetInit extends Initialization {

	public List<Initialization> inits;

	public SetInit(List<Initialization> inits) {
		this.inits = inits;
	}

}
