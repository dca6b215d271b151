package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.graph.tfg.InitialNodeInterface;

/**
 * The single initial node of an Ada TFG. It comes before every task, so it
 * is in every task and has no incoming edge.
 *
 */
public class InitialNode extends AdaEndNode implements InitialNodeInterface {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = -1139527467201856442L;

    /**
     * Constructor. The node becomes the initial node of theTfg.
     *
     * @param theTfg The Ada TFG to which the node belongs.
     */
    protected InitialNode(AdaTfg theTfg) throws AbstractTfgException {
        super(theTfg, AdaNodeKinds.INITIAL);
        theTfg.setInitialNode(this);
    }

    /**
     * Always fails, since the initial node has no incoming edges.
     *
     * @param fromEdge The edge that would enter this node.
     */
    protected void addIncomingEdge(AbstractTfgEdge fromEdge) throws AbstractTfgException {
        throw new AbstractTfgException("The initial node should have no incoming edges.");
    }
}
