/*
 * A static registry of collection type names, seeded with EMPTY, List, Set and HashSet. add
 * registers another name, and a duplicate leaves the set unchanged. getTypes returns the live,
 * shared set.
 */
package edu.ellavo.cis.agenttool.core.model;

import java.util.HashSet;
import java.util.Set;

public final class CollectionTypes {
	public final static String EMPTY = "";
	public final static String LIST = "List";
	public final static String SET = "Set";
	public final static String HASHSET = "HashSet";

	private final static Set<String> collectionTypes = new HashSet<String>();

	static {
		collectionTypes.add(EMPTY);
		collectionTypes.add(LIST);
		collectionTypes.add(SET);
		collectionTypes.add(HASHSET);
	}	
	
	public static void add(String type){
		collectionTypes.add(type);
	}
	
	public static Set<String> getTypes(){
		return collectionTypes;
	}
	
	private CollectionTypes() {
	};
}
