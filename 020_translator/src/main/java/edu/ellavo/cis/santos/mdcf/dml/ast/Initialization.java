package edu.ellavo.cis.santos.mdcf.dml.ast;

/** The initial value of an attribute. */
public abstract class Initialization extends AstNode {

}
