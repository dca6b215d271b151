package laser2.flavers.ada.cfg;

/**
 * All possible values of AdaCfg type.  These are found in an AdaCfg's
 * "kind" attribute.
 * 
 */
public interface AdaCfgKinds {
    /**
     * The type of a Cfg that is a subprogram
     */
    public static final String SUBPROGRAM       = "SUBPROGRAM";

    /**
     * The type of a AdaCfg that is a task
     */
    public static final String TASK             = "TASK";
}
