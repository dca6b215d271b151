package edu.ellavo.cis.santos.mdcf.dml.ast;

/** Marks an attribute as data: {@code @data}. */
public class DataAnnotation extends AstNode implements AttributeAnnotation {

}
