package laser2.cfg.test;

/**
 * An interface listing the different "kinds" of
 * Subgraph for a Control Flow Graph.
 */
public interface CfgKinds
{
	/**
	 * Each kind's string value is identical to its constant name.
	 */
	String FUNCTION = "FUNCTION";
	String THREAD = "THREAD";
}
