/*
 * String constants for the statement kinds an AdaCfgNode can carry in its kind attribute. Each
 * value is spelled the same as its constant's name. Being interface fields, all of them are
 * implicitly public, static and final, so any class can read them or implement the interface to
 * use the bare names.
 */
package laser2.flavers.ada.cfg;

/**
 * All possible values of AdaCfgNode kind.  These are found in an
 * AdaCfgNode's "kind" attribute.
 * 
 */
public interface AdaStatementKinds {
    /**
     * A structural node kind, used in order to simplify dealing with
     * declarative regions of code.
     */
    public static final String DECL_REGION         = "DECL_REGION";

    public static final String BEGIN_STMT         = "BEGIN_STMT";
    public static final String END_STMT           = "END_STMT";
    public static final String GOTO_STMT          = "GOTO_STMT";
    public static final String RAISE_STMT         = "RAISE_STMT";
    public static final String ASSIGN_STMT        = "ASSIGN_STMT";
    /**
     * AdaCfgNode.DEFAULT_NODE_KIND is this value, so every new AdaCfgNode starts as NULL_STMT
     * until setNodeKind gives it another kind.
     */
    public static final String NULL_STMT          = "NULL_STMT";
    public static final String SUBPROGRAM_CALL    = "SUBPROGRAM_CALL";
    public static final String ENTRY_CALL         = "ENTRY_CALL";
    public static final String EXIT_STMT          = "EXIT_STMT";
    public static final String RETURN_STMT        = "RETURN_STMT";
    public static final String RETURN_VALUE_STMT  = "RETURN_VALUE_STMT";
    public static final String IF_STMT            = "IF_STMT";
    public static final String ELSIF_STMT         = "ELSIF_STMT";
    public static final String CASE_STMT          = "CASE_STMT";
    public static final String LOOP_STMT          = "LOOP_STMT";
    public static final String FOR_STMT           = "FOR_STMT";
    public static final String FOR_REVERSE_STMT   = "FOR_REVERSE_STMT";
    public static final String WHILE_STMT         = "WHILE_STMT";
    public static final String SELECT_STMT        = "SELECT_STMT";
    public static final String COND_ENTRY_STMT    = "COND_ENTRY_STMT";
    public static final String TIMED_ENTRY_STMT   = "TIMED_ENTRY_STMT";
    public static final String DELAY_STMT         = "DELAY_STMT";
    public static final String ACCEPT_STMT        = "ACCEPT_STMT";
    public static final String ACCEPT_END_STMT    = "ACCEPT_END_STMT";
    public static final String ABORT_STMT         = "ABORT_STMT";
    public static final String TERMINATE_STMT     = "TERMINATE_STMT";
    /**
     * Each value must stay distinct from every other, because two constants with the same string
     * could not be told apart once stored in a node's kind attribute.
     */
    public static final String FOR_INIT_STMT      = "FOR_INIT_STMT";
    public static final String FOR_END_STMT       = "FOR_END_STMT";
    public static final String FOR_REVERSE_INIT_STMT =  "FOR_REVERSE_INIT_STMT";
    public static final String FOR_REVERSE_END_STMT  =  "FOR_REVERSE_END_STMT";
}
