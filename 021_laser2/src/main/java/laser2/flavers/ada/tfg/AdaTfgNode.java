package laser2.flavers.ada.tfg;

import java.util.Enumeration;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphNodeInterface;

/**
 * Specific node for Ada TFGs. Defines how to create the different edge kinds
 * for Ada TFGs, and node kind names too.
 *
 */
public abstract class AdaTfgNode extends AbstractTfgNode {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = 4119854283758608897L;

    /**
     * Constructor.
     *
     * @param theTfg The Ada TFG to which the node belongs.
     */
    protected AdaTfgNode(AdaTfg theTfg) throws AbstractTfgException {
        // The node is registered with theTfg through the superclass constructor.
        super(theTfg);
    }

    /**
     * Creates an edge of kind kind. Valid values are: Local and MIP.
     *
     * @param kind The kind of the edge to create.
     * @param destNode The destination node of the new edge.
     */
    public GraphEdgeInterface createEdge(int kind, GraphNodeInterface destNode)
            throws AbstractTfgException {
        AbstractTfgEdge newEdge = null;
        switch (kind) {
            case AdaEdgeKinds.LOCAL:
                // Both nodes are cast to AdaTfgNode, so a destination from another TFG flavour
                // raises ClassCastException.
                newEdge = new LocalEdge(this, (AdaTfgNode) destNode);
                break;
            case AdaEdgeKinds.MIP:
                newEdge = new MIPEdge(this, (AdaTfgNode) destNode);
                break;
            default:
                // Only AdaEdgeKinds.LOCAL and AdaEdgeKinds.MIP are valid; any other value throws.
                throw new AbstractTfgException("Unknown edge kind: " + kind);
        }
        return newEdge;
    }

    /**
     * @return a new control-flow edge from this node to the to node
     */
    public AbstractTfgEdge createCFSuccessorEdge(AbstractTfgNode toNode)
            throws AbstractTfgException {
        // Control flow successors are always Local edges, never MIP edges.
        return (AbstractTfgEdge) createEdge(AdaEdgeKinds.LOCAL, toNode);
    }

    /**
     * Returns the control flow successors of this node that are in the task
     * taskID.
     *
     * @param taskID The ID of the task.
     */
    public Enumeration getTaskSuccessorNodes(int taskID) throws AbstractTfgException {
        Vector taskSuccessors = new Vector();
        Enumeration successors = getCFSuccessorNodes();
        while (successors.hasMoreElements()) {
            AbstractTfgNode successor = (AbstractTfgNode) successors.nextElement();
            if (successor.isInTask(taskID)) {
                taskSuccessors.addElement(successor);
            }
        }
        return taskSuccessors.elements();
    }

    /**
     * Sets the ID of the node.
     *
     * @param value The value of the node ID.
     */
    protected void setID(int value) {
        super.setID(value);
    }

    /**
     * Sets the kind of the current node.
     *
     * @param kind The kind of the current node.
     */
    protected void setNodeKind(String kind) throws AbstractTfgException {
        // The name is turned into its ID first, so an unknown name throws and the kind stays
        // unchanged.
        super.setNodeKind(AdaNodeKinds.getNodeKindID(kind));
    }
}
