package edu.ellavo.cis.santos.mdcf.dml.ast;

import java.util.Optional;

/** Bounds the number of values: {@code @multi(lo, hi, Type)}; an unbounded hi is -1. */
public class MultiplicityAnnotation extends AstNode implements AttributeAnnotation {

	public int lo;
	public int hi;
	public Optional<String> typeName;

	public MultiplicityAnnotation(int lo, int hi, Optional<String> typeName) {
		this.lo = lo;
		this.hi = hi;
		this.typeName = typeName;
	}

}
