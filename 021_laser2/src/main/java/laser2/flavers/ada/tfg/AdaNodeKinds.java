package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgException;

/**
 * Node kinds known for Ada TFGs by default. Use only for Ada TFGs.
 *
 */
public class AdaNodeKinds {
    /**
     * All the node kinds, identified by their names
     */
    private final static String[] nodeKinds = {
        "Initial", // INITIAL
        "Final", // FINAL
        "Local", // LOCAL
        "Com", // COM
        "ComEnd" // COMEND
    };

    /**
     * Node kind: Initial
     */
    public static final int INITIAL = 0;
    /**
     * Node kind: Final
     */
    public static final int FINAL = 1;
    /**
     * Node kind: Local
     */
    public static final int LOCAL = 2;
    /**
     * Node kind: Com
     */
    public static final int COM = 3;
    /**
     * Node kind: ComEnd
     */
    public static final int COMEND = 4;

    /**
     * Returns the ID of a node kind with its name.
     *
     * @param nodekind The kind of the node we search the ID for
     * @return The node kind of the node, or AbstractTfgException if the node
     * kind name is unknown.
     */
    public static int getNodeKindID(String nodekind) throws AbstractTfgException {
        // The array index is the node kind ID, so the constants INITIAL to COMEND must match the
        // order of the names.
        for (int i = 0; i < nodeKinds.length; i++) {
            // Matching ignores case, so "comend" gives 4.
            if (nodeKinds[i].equalsIgnoreCase(nodekind)) {
                return i;
            }
        }
        throw new AbstractTfgException("Unknown node kind: " + nodekind);
    }

    /**
     * Returns the name of a node kind with its ID.
     *
     * @param nodekind The kind of the node we search the name for
     * @return The node kind name of the node, or AbstractTfgException if the
     * node kind ID is unknown.
     */
    public static String getNodeKindName(int nodekind) throws AbstractTfgException {
        // Any ID outside 0 to 4 is rejected instead of raising an index error.
        if (nodekind >= 0 && nodekind <= nodeKinds.length - 1) {
            return nodeKinds[nodekind];
        }
        throw new AbstractTfgException("Unknown node kind: " + nodekind);
    }
}
