package edu.ellavo.cis.santos.mdcf.dml.ast;

/** Marks an attribute settable: {@code @settable}. */
public class SettableAnnotation extends AstNode implements AttributeAnnotation {

}
