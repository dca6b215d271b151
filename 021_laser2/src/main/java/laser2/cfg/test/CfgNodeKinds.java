package laser2.cfg.test;

/**
 * An interface listing the different "kinds" of
 * Nodes for a Control Flow Graph.
 */
public interface CfgNodeKinds
{
	/**
	 * Each node kind's string value is identical to its constant name.
	 */
	String BEGIN_STMT = "BEGIN_STMT";
	String END_STMT = "END_STMT";

	String ASSIGN_STMT = "ASSIGN_STMT";

	String IF_STMT = "IF_STMT";
	String ELSE_STMT = "ELSE_STMT";
	String END_IF = "END_IF";

	String FUNC_CALL = "FUNC_CALL";
}
