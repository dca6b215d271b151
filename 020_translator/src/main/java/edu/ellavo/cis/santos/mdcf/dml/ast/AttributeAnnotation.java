package edu.ellavo.cis.santos.mdcf.dml.ast;

/** An annotation written before an attribute. */
public interface AttributeAnnotation {

}
