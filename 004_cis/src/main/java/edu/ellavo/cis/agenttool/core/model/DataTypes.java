package edu.ellavo.cis.agenttool.core.model;

import java.util.HashSet;
import java.util.Set;

/**
 * Global data types.
 *
 */
public final class DataTypes {
    /** boolean type. */
    public static final String BOOLEAN = "BOOLEAN";
    /** date data type. */
    public static final String DATE = "DATE";
    /** float data type. */
    public static final String FLOAT = "FLOAT";
    /** integer data type. */
    public static final String INTEGER = "INTEGER";
    /** string data type. */
    public static final String VARCHAR = "VARCHAR";

    /**
     * static set with all global data types.
     */
    private static final Set<String> dataTypes = new HashSet<String>();
    static {
        // These five names are always present; add() can only grow the set, and a duplicate has no
        // effect.
        dataTypes.add(BOOLEAN);
        dataTypes.add(DATE);
        dataTypes.add(FLOAT);
        dataTypes.add(INTEGER);
        dataTypes.add(VARCHAR);
    }

    /**
     * Adds a new global data type.
     *
     * @param type data type
     */
    public static void add(final String type) {
        // This changes the set for the whole application, and the set is not synchronized.
        dataTypes.add(type);
    }

    /**
     * Private constructor.
     */
    private DataTypes() {
    }

    /**
     * Returns all global data types.
     *
     * @return all global data types
     */
    public static Set<String> getTypes() {
        // The live set is returned, so a caller's changes affect every user of the global types.
        return dataTypes;
    }
}
