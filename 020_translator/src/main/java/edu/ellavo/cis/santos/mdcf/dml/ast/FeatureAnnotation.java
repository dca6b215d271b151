package edu.ellavo.cis.santos.mdcf.dml.ast;

/** An annotation written before a feature. */
public interface FeatureAnnotation {

}
