package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A map value; keys and values are paired by index. */
public class MapInit extends Initialization {

	public List<Initialization> keyInits;
	public List<Initialization> valueInits;

	public MapInit(List<Initialization> keyInits, List<Initialization> valueInits) {
		this.keyInits = keyInits;
		this.valueInits = valueInits;
	}

}
