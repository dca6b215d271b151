package edu.ellavo.cis.agenttool.core.model.capability;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Parameter;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A method with a name, a type and an optional collection; change events go out through the owning
 * element, not this object.
 */
public class Method extends PropertyAwareObject {
	private List<Parameter> parameters = new ArrayList<Parameter>();
	private final ModelElement parent;

	private String collection;
	private String type;

	/**
	 * @param p
	 * @param name
	 * @param t
	 */
	public Method(ModelElement p, String name, String t) {
		// The name is set before the parent is assigned, so nothing in setName can reach the
		// parent yet.
		setName(name);
		parent = p;
		// Empty collection marks a method that is not a collection.
		collection = "";
		type = t;
	}

	/**
	 * @param p
	 * @param name
	 * @param c
	 * @param t
	 */
	public Method(ModelElement p, String name, String c, String t) {
		setName(name);
		parent = p;
		collection = c;
		type = t;
	}

	/**
	 * @param parameter
	 */
	public void addParameter(Parameter parameter) {
		if (parameters.add(parameter)) {
			// Events are fired on the parent so listeners of the owning element see parameter
			// edits; a null parent makes this throw.
			parent.firePropertyChange("CHILD", null, parameter);
		}
	}

	/**
	 * @return the parameters
	 */
	public List<Parameter> getParameters() {
		return parameters;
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
	
	/**
	 * @param parameter
	 */
	public void removeParameter(Parameter parameter) {
		if (parameters.remove(parameter)) {
			parent.firePropertyChange("CHILD", parameter, null);
		}
	}

	/**
	 * @param p the parameters to set
	 */
	public void setParameters(List<Parameter> p) {
		parameters = p;
		parent.firePropertyChange("CHILD", null, p);
	}

	/**
	 * @param t the type to set
	 */
	public void setType(String t) {
		// Type and collection changes fire no event, unlike parameter changes.
		this.type = t;
	}

	/**
	 * @param c the collection to set
	 */
	public void setCollection(String c) {
		this.collection = c;
	}

}
