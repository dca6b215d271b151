package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A member of a feature or requirement: an attribute or an invariant. */
public abstract class Member extends AstNode {

}
