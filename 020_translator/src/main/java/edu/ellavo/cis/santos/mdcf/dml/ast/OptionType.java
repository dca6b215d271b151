package edu.ellavo.cis.santos.mdcf.dml.ast;

/** An optional value: {@code Option[T]}. */
public class OptionType extends Type {

	public Type elementType;

	public OptionType(Type elementType) {
		this.elementType = elementType;
	}

}
