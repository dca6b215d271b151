package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A DML data type. */
public abstract class Type extends AstNode {

}
