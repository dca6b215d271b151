package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.List;

/** A choice among types: {@code Either[A, B]}. */
public class EitherType extends Type {

	public List<Type> choiceTypes;

	public EitherType(List<Type> choiceTypes) {
		this.choiceTypes = choiceTypes;
	}

}
