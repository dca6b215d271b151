package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A sequence value: {@code Seq(a, b)}. */
public class SeqInit extends Initialization {

	public List<Initialization> inits;

	public SeqInit(List<Initialization> inits) {
		this.inits = inits;
	}

}
