package edu.ellavo.cis.agenttool.validation.rules.plan.extras;

/**
 * A name known at one point of a model, with its type and, where it holds several values, its
 * collection type; the entries of an Environment.
 */
public class Variable {

	private final String name;

	private final String collection;

	private final String type;

	/**
	 * A single value: its collection is empty.
	 */
	public Variable(String name, String type) {
		this(name, "", type);
	}

	public Variable(String name, String collection, String type) {
		this.name = name;
		this.collection = collection;
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public String getCollection() {
		return collection;
	}

	public String getType() {
		return type;
	}
}
