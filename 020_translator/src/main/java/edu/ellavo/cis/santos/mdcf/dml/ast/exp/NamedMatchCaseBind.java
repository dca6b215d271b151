package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

import edu.ellavo.cis.santos.mdcf.dml.ast.Type;

import java.util.Optional;

/** Binds a name, with an optional type: {@code case x : T}. */
public class NamedMatchCaseBind extends MatchCaseBind {

	public String id;
	public Optional<Type> type;

	public NamedMatchCaseBind(String id, Optional<Type> type) {
		this.id = id;
		this.type = type;
	}

}
