package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;

/** One case of a match: its bind and body. */
public class MatchCase extends AstNode {

	public MatchCaseBind bind;
	public Exp body;

	public MatchCase(MatchCaseBind bind, Exp body) {
		this.bind = bind;
		this.body = body;
	}

}
