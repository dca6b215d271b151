package edu.ellavo.cis.santos.mdcf.dml.translator;

/** Base of the contextual information a {@link NodeDispatcher} carries through one translation. */
public class Context {

}
