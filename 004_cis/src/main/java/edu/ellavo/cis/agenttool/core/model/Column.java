/*
 * A property-aware object; the one-argument constructor sets its name.
 */
package edu.ellavo.cis.agenttool.core.model;

public class Column extends PropertyAwareObject {

	public Column() {
	}

	public Column(String n) {
		setName(n);		
	}

}
