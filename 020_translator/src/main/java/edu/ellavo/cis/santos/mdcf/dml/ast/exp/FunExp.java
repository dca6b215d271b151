package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

import edu.ellavo.cis.santos.mdcf.dml.ast.Type;

import java.util.Optional;

/** A one-parameter function: {@code fun (x : T) => body}. */
public class FunExp extends Exp {

	/** The parameter of a function: its name and optional type. */
	public static class Param {

		public String name;
		public Optional<Type> type;

		public Param(String name, Optional<Type> type) {
			this.name = name;
			this.type = type;
		}

	}

	public Param param;
	public Exp body;

	public FunExp(Param param, Exp body) {
		this.param = param;
		this.body = body;
	}

}
