package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;
import java.util.Optional;

/** An attribute: its annotations, name, type and optional initial value. */
public class Attribute extends Member {

	public List<AttributeAnnotation> annotations;
	public String name;
	public Type type;
	public Optional<Initialization> init;

	public Attribute(List<AttributeAnnotation> annotations, String name, Type type, Optional<Initialization> init) {
		this.annotations = annotations;
		this.name = name;
		this.type = type;
		this.init = init;
	}

}
