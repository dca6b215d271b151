package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.graph.tfg.CFEdgeInterface;

/**
 * A control-flow edge of an Ada TFG, between two nodes of the same task.
 *
 */
public class LocalEdge extends AbstractTfgEdge implements CFEdgeInterface {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = 7786209455316213617L;

    /**
     * Constructor.
     *
     * @param sourceNode The source node of the edge.
     * @param destinationNode The destination node of the edge.
     * @throws AbstractTfgException if the two nodes share no task.
     */
    protected LocalEdge(AdaTfgNode sourceNode, AdaTfgNode destinationNode)
            throws AbstractTfgException {
        super(sourceNode, destinationNode, AdaEdgeKinds.LOCAL);
        if (!sourceNode.isInSameTask(destinationNode)) {
            throw new AbstractTfgException("Source node and destination node must be in the same task.");
        }
    }
}
