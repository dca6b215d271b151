package laser2.flavers.ada.cfg;

import laser2.flavers.util.AbstractIRSpec;

public abstract class AbstractCfgSpec extends AbstractIRSpec {

    /**
     * The dot file extension.
     */
    public static final String DOT_EXTENSION = ".dot";


    protected AbstractCfgSpec(String fileName) {
        super(fileName);
    }


    // Returns the single key -> value pair for a CFG dot specification.
    public abstract String getCfgPrefix();


    /**
     * Determines if the specification is for a DOT file.
     *
     * @return true if the specification is for a DOT file.
     */
    public boolean isDot() {
        return (!isPersistent());
    }


    /**
     * Determines if the specification is for a persistent file.
     *
     * @return true if the specification is for a persistent file.
     */
    public boolean isPersistent() {
        return getFileName().endsWith(".per");
    }
}
