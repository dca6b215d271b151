package edu.ellavo.cis.santos.mdcf.dml.ast;

/** Marks an attribute overriding an inherited one: {@code @override}. */
public class OverrideAnnotation extends AstNode implements AttributeAnnotation {

}
