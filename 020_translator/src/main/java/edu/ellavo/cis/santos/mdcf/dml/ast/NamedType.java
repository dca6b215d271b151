package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A type named by its (possibly qualified) name. */
public class NamedType extends Type {

	public String name;

	public NamedType(String name) {
		this.name = name;
	}

}
