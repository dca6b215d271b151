package edu.ellavo.cis.agenttool.core.editor;

import edu.ellavo.cis.agenttool.core.model.Schema;

import java.util.HashMap;
import java.util.Map;

/**
 * The diagrams already read, by workspace path, shared by the editors, views and validation rules so
 * that each file is parsed once.
 */
public final class SchemaCache {

	private static final Map<String, Schema> CACHE = new HashMap<String, Schema>();

	private SchemaCache() {
		// Do nothing by default
	}

	/**
	 * Empties the cache.
	 */
	public static synchronized void flush() {
		CACHE.clear();
	}

	/**
	 * @param name The workspace path of the file
	 * @return The diagram cached under the path, or null
	 */
	public static synchronized Schema get(String name) {
		return CACHE.get(name);
	}

	/**
	 * @param name The workspace path of the file
	 * @param schema The diagram read from the file
	 */
	public static synchronized void put(String name, Schema schema) {
		CACHE.put(name, schema);
	}

	/**
	 * @param name The workspace path of the file whose diagram leaves the cache
	 */
	public static synchronized void remove(String name) {
		CACHE.remove(name);
	}
}
