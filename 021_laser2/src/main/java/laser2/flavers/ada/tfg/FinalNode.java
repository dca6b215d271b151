package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.graph.tfg.FinalNodeInterface;

/**
 * The single final node of an Ada TFG. Every task ends in it, so it is in
 * every task and has no outgoing edge.
 *
 */
public class FinalNode extends AdaEndNode implements FinalNodeInterface {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = 6402310839372946104L;

    /**
     * Constructor. The node becomes the final node of theTfg.
     *
     * @param theTfg The Ada TFG to which the node belongs.
     */
    protected FinalNode(AdaTfg theTfg) throws AbstractTfgException {
        super(theTfg, AdaNodeKinds.FINAL);
        theTfg.setFinalNode(this);
    }

    /**
     * Always fails, since the final node has no outgoing edges.
     *
     * @param toEdge The edge that would leave this node.
     */
    protected void addOutgoingEdge(AbstractTfgEdge toEdge) throws AbstractTfgException {
        throw new AbstractTfgException("The final node should have no outgoing edges.");
    }
}
