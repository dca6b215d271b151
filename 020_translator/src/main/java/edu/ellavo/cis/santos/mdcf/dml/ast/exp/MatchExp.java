package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

import java.util.List;

/** A match: {@code match e { case ... }}. */
public class MatchExp extends Exp {

	public Exp exp;
	public List<MatchCase> cases;

	public MatchExp(Exp exp, List<MatchCase> cases) {
		this.exp = exp;
		this.cases = cases;
	}

}
