package laser2.flavers.java.util;

import laser2.flavers.java.mhp.JavaMhpBase;
import laser2.flavers.java.tfg.translator.NeverFlaversTransVarHeuristic;

/**
 * Holds property names and, for properties with primitive, 
 * String, or Class types, property default values.
 */
public interface JavaFlaversConstants {

	/* The following defaults assume primitive values for the options but,
	 * in principle, the values could be objects; they should be 
	 * treated as immutable.
	 */

	/**
	 * Option name for "resetDead".
	 */
	public static final String RESET_DEAD_NAME = "resetDead";

	/**
	 * Default value for the "resetDead" option.
	 * When this option is set to true and the option "virtualCoarsening"
	 * is set to true, successor cut nodes are explored for inline ending
	 * LOCATION and LOCK nodes before the adjacency matrix is updated. 
	 * Theoretically, false is correct, but true is more optimized.
	 */
	public static final boolean RESET_DEAD_DEFAULT_VALUE = true;

	/**
	 * Option name for "statistics".
	 */
	public static final String STATISTICS_NAME = "statistics";

	/**
	 * Default value for the "statistics" option.
	 * When this option is set to true, Flavers prints
	 * static architecture statistics for the instruction flow
	 * graph and the added-enabling relation generated
	 * by FlaversTfg.
	 */
	public static final boolean STATISTICS_DEFAULT_VALUE = false;

	/**
	 * Option name for "variable".
	 */
	public static final String VARIABLE_NAME = "variable";

	/**
	 * Default value for the "variable" option.
	 * @see NeverFlaversTransVarHeuristic
	 */
	public static final Class VARIABLE_DEFAULT_VALUE = NeverFlaversTransVarHeuristic.class;

	/**
	 * Option name for "virtualCoarsening".
	 */
	public static final String VIRTUAL_COARSENING_NAME = "virtualCoarsening";

	/** 
	 * Default value for the "virtualCoarsening" option.
	 * When set to true, delays the generation of adjacency relations 
	 * from LOCATION nodes until the beginning of FlaversTfg.
	 * (Theoretically, false is correct, but true is more optimized.)
	 */
	public static final boolean VIRTUAL_COARSENING_DEFAULT_VALUE = false;

	/**
	 * Option name for "warnings".
	 */
	public static final String WARNINGS_NAME = "warnings";

	/**
	 * Default value for the "warnings" option.
	 * When this option is set to true, Flavers prints warning 
	 * messages for its internally generated may-happen-in-parallel
	 * reports.
	 */
	public static final boolean WARNINGS_DEFAULT_VALUE = false;

	/**
	 * Option name for "javaMhp".
	 */
	public static final String JAVA_MHP_NAME = "javaMhp";

	/**
	 * Default value for the "javaMhp" option.
	 * @see JavaMhpBase
	 */
	public static final Class JAVA_MHP_DEFAULT_VALUE = JavaMhpBase.class;

	/**
	 * Option name for "lockNodesNotAdjacent".
	 */
	public static final String LOCK_NODES_NOT_ADJACENT_NAME = "lockNodesNotAdjacent";

	/** 
	 * Default value for the "lockNodesNotAdjacent" option.
	 * When set to true, don't make direct edges to LOCK nodes in different paths to reduce convergence time.
	 * (Theoretically, false is correct, but true is more optimized.)
	 */
	public static final boolean LOCK_NODES_NOT_ADJACENT_DEFAULT_VALUE = false;


}
