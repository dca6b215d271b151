/*
 * Strategy interface that converts an object and returns the result as Object.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public  interface Cast {

	public Object cast(Object o);
}
