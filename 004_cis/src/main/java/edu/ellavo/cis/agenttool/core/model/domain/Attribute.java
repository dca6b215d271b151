package edu.ellavo.cis.agenttool.core.model.domain;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

/**
 * An immutable attribute of a domain element: name, type, optional collection and initial value.
 */
public class Attribute extends PropertyAwareObject {
	private final String collection;
	private final String type;
	private final String initialValue;

	/**
	 * @param n
	 * @param t
	 * @param i
	 */
	public Attribute(String n, String t, String i) {
		setName(n);
		type = t;
		// Empty collection marks a single-valued attribute.
		collection = "";
		initialValue = i;
	}

	/**
	 * @param n
	 * @param c
	 * @param t
	 * @param i
	 */
	public Attribute(String n, String c, String t, String i) {
		setName(n);
		collection = c;
		type = t;
		initialValue = i;
	}

	/**
	 * @return the value of initialValue
	 */
	public String getInitialValue() {
		return initialValue;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return the collection
	 */
	public String getCollection() {
		return collection;
	}

}
