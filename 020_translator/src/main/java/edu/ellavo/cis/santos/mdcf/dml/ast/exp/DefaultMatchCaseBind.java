package edu.ellavo.cis.santos.mdcf.dml.ast.exp;

/** The default case: {@code case _}. */
public class DefaultMatchCaseBind extends MatchCaseBind {

}
