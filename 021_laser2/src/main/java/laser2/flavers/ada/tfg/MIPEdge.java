package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.graph.tfg.MIPEdgeInterface;
import laser2.util.VisualizableException;

/**
 * A may-immediately-precede edge of an Ada TFG, between nodes of different
 * tasks.
 *
 */
public class MIPEdge extends AbstractTfgEdge implements MIPEdgeInterface {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = -3893127781740615245L;

    /**
     * Constructor.
     *
     * @param sourceNode The source node of the edge.
     * @param destinationNode The destination node of the edge.
     * @throws AbstractTfgException if the two nodes share a task.
     */
    protected MIPEdge(AdaTfgNode sourceNode, AdaTfgNode destinationNode)
            throws AbstractTfgException {
        super(sourceNode, destinationNode, AdaEdgeKinds.MIP);
        if (sourceNode.isInSameTask(destinationNode)) {
            throw new AbstractTfgException("Source node and destination node must be in different tasks.");
        }
    }

    /**
     * MIP edges are drawn dashed.
     */
    protected String getDotEdgeAttributes() throws VisualizableException {
        return super.getDotEdgeAttributes() + ", style=dashed";
    }
}
