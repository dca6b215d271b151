package edu.ellavo.cis.santos.mdcf.dml.ast;

/** The absent value: {@code None}. */
public class NoneInit extends Initialization {

}
