package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A sequence type: {@code Seq[T]}. */
public class SeqType extends Type {

	public Type elementType;

	public SeqType(Type elementType) {
		this.elementType = elementType;
	}

}
