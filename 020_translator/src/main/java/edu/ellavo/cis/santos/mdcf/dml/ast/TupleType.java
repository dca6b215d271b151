package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A tuple type: {@code (A, B)}. */
public class TupleType extends Type {

	public List<Type> elementTypes;

	public TupleType(List<Type> elementTypes) {
		this.elementTypes = elementTypes;
	}

}
