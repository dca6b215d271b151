package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

import edu.ellavo.cis.santos.mdcf.dml.ast.AstNode;

/** What a match case binds. */
public abstract class MatchCaseBind extends AstNode {

}
