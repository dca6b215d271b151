/*
 * Singleton Cast that returns its argument unchanged; its constructor is private.
 */
package edu.ellavo.cis.bandera.specification.predicate.node;

public class NoCast implements Cast {
	public static final NoCast instance = new NoCast();
	
	private NoCast() {
		
	}
	
	public Object cast(Object o) {
		return o;
	}
}
