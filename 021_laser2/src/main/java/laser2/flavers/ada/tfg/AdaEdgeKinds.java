package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgException;

/**
 * Edge kinds known for Ada TFGs by default. Use only for Ada TFGs.
 *
 */
public class AdaEdgeKinds {
    /**
     * All the edge kinds, identified by their names
     */
    private final static String[] edgeKinds = {
        "Local", // Local
        "Mip" // MIP
    };

    /**
     * Edge kind: Local
     */
    public static final int LOCAL = 0;
    /**
     * Edge kind: MIP
     */
    public static final int MIP = 1;

    /**
     * Returns the ID of an edge kind with its name.
     *
     * @param edgekind The kind of the edge we search the ID for
     * @return The edge kind of the edge, or AbstractTfgException if the edge
     * kind name is unknown.
     */
    public static int getEdgeKindID(String edgekind) throws AbstractTfgException {
        // The array index is the edge kind ID, so LOCAL and MIP must stay equal to the positions
        // of "Local" and "Mip".
        for (int i = 0; i < edgeKinds.length; i++) {
            // Matching ignores case, so "mip" and "MIP" both give 1.
            if (edgeKinds[i].equalsIgnoreCase(edgekind)) {
                return i;
            }
        }
        throw new AbstractTfgException("Unknown edge kind: " + edgekind);
    }

    /**
     * Returns the name of an edge kind with its ID.
     *
     * @param edgekind The kind of the edge we search the name for
     * @return The edge kind name of the edge, or AbstractTfgException if the
     * edge kind ID is unknown.
     */
    public static String getEdgeKindName(int edgekind) throws AbstractTfgException {
        // Any ID outside 0 to 1 is rejected instead of raising an index error.
        if (edgekind >= 0 && edgekind <= edgeKinds.length - 1) {
            return edgeKinds[edgekind];
        }
        throw new AbstractTfgException("Unknown edge kind: " + edgekind);
    }
}
