package edu.ellavo.cis.santos.mdcf.dml.ast;

/** A number, string, boolean or constant name, kept as its text (a string without its quotes). */
public class BasicInit extends Initialization {

	public String value;

	public BasicInit(String value) {
		this.value = value;
	}

}
