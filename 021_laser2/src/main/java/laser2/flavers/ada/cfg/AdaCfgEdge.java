package laser2.flavers.ada.cfg;

import laser2.cfg.CfgEdge;
import laser2.cfg.CfgError;

/**
 * An AdaCfgEdge is a <code>CfgEdge</code> that has additional
 * properties for Ada.
 * 
 */
public class AdaCfgEdge extends CfgEdge {
    private static final long serialVersionUID = 5122737309285236369L;

    /**
     * Indicates an edge corresponding to the execution flow within a
     * Subprogram.
     */
    public static final int LOCAL = 0;

    /**
     * Creates an edge between the two AdaCfgNodes.
     *
     * @param sourceNode the source of this edge.
     * @param destinationNode the destination of this edge.
     * @exception CfgError when an error occurs while creating the edge.
     */
    protected AdaCfgEdge(AdaCfgNode sourceNode,
                         AdaCfgNode destinationNode) throws CfgError {
        super(sourceNode, destinationNode);
    }

    
    /**
     * Sets the ID for this edge.
     *
     * @param ID the ID for this edge.
     */
    protected void setID(int ID) {
            super.setID(ID);
    }
}
