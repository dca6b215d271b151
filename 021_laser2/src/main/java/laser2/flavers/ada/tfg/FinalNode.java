package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.graph.tfg.FinalNodeInterface;
import laser2.util.VisualizableException;

/**
 * The single final node of an Ada TFG. Every task ends in it, so it is in
 * every task and has no outgoing edge.
 *
 */
public class FinalNode extends AdaTfgNode implements FinalNodeInterface {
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
        super(theTfg);
        setNodeKind(AdaNodeKinds.FINAL);
        theTfg.setFinalNode(this);
    }

    /**
     * The final node is in every task of its TFG.
     *
     * @param taskID The ID of the task.
     * @return true for every valid task ID.
     */
    public boolean isInTask(int taskID) throws AbstractTfgException {
        if (!((AdaTfg) getGraph()).isValidTaskID(taskID)) {
            throw new AbstractTfgException("Task ID " + taskID + " is invalid.");
        }
        return true;
    }

    /**
     * Every node of the same TFG shares a task with the final node.
     *
     * @param otherNode The other node.
     * @return true.
     */
    public boolean isInSameTask(AbstractTfgNode otherNode) throws AbstractTfgException {
        if (otherNode.getGraph() != getGraph()) {
            throw new AbstractTfgException("The two nodes must be in the same TFG.");
        }
        return true;
    }

    /**
     * Always fails, since the final node has no outgoing edges.
     *
     * @param toEdge The edge that would leave this node.
     */
    protected void addOutgoingEdge(AbstractTfgEdge toEdge) throws AbstractTfgException {
        throw new AbstractTfgException("The final node should have no outgoing edges.");
    }

    /**
     * The final node is drawn as a triangle.
     */
    protected String getDotNodeAttributes() throws VisualizableException {
        return super.getDotNodeAttributes() + ", shape = \"triangle\" ";
    }
}
