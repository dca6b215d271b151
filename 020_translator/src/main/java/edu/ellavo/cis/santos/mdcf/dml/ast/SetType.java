package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A set type: {@code Set[T]}. */
public class SetType extends Type {

	public Type elementType;

	public SetType(Type elementType) {
		this.elementType = elementType;
	}

}
