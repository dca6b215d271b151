/*
 * Holds a named parameter with a type and a collection name, and joins a list of parameters into
 * one comma-separated string.
 */
package edu.ellavo.cis.agenttool.core.model;

import java.util.Iterator;
import java.util.List;

public class Parameter extends PropertyAwareObject {
	
	/**
	 * Joins names in list order, adding " : " and the type when includeType is true; an empty list
	 * yields an empty string.
	 */
	public static String buildParameterString(List<Parameter> parameters, boolean includeType) {
		Iterator<Parameter> paramIt = null;
		StringBuilder builder = new StringBuilder("");
		paramIt = parameters.iterator();
		int paramCounter = 0;
		while (paramIt.hasNext()) {
			Parameter parameter = paramIt.next();
			builder.append(parameter.getName());
			if(includeType) {
				builder.append(" : ");
				builder.append(parameter.getType());
			}
			// Every entry but the last gets a separator, so parameters a:int and b:String with
			// types give "a : int, b : String".
			if (paramCounter < parameters.size() - 1) {
				builder.append(", ");
			}
			paramCounter++;
		}
		return builder.toString();
	}
	
	private final String collection, type;

	public Parameter(String name, String collectionName, String paramType) {
		setName(name);
		collection = collectionName;
		type = paramType;
	}

	public Parameter(String name, String paramType) {
		setName(name);
		collection = "";
		type = paramType;
	}

	/**
	 * @return Returns the type.
	 */
	public String getType() {
		return type;
	}

	/**
	 * @return Returns the collection.
	 */
	public String getCollection() {
		return collection;
	}
}
