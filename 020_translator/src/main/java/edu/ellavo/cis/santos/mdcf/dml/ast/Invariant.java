package edu.ellavo.cis.santos.mdcf.dml.ast;

import edu.ellavo.cis.santos.mdcf.dml.ast.exp.FunExp;

/** A named invariant: a predicate function over values of its type. */
public class Invariant extends Member {

	public String name;
	public Type predicateType;
	public FunExp predicate;

	public Invariant(String name, Type predicateType, FunExp predicate) {
		this.name = name;
		this.predicateType = predicateType;
		this.predicate = predicate;
	}

}
