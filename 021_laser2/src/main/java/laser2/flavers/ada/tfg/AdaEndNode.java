package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.util.VisualizableException;

/**
 * Base of the single initial node and the single final node of an Ada TFG.
 * Every task starts or ends in such a node, so it is in every task.
 *
 */
public abstract class AdaEndNode extends AdaTfgNode {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = -4718822750143951137L;

    /**
     * Constructor.
     *
     * @param theTfg The Ada TFG to which the node belongs.
     * @param nodeKind The kind of the node, AdaNodeKinds.INITIAL or FINAL.
     */
    protected AdaEndNode(AdaTfg theTfg, int nodeKind) throws AbstractTfgException {
        super(theTfg);
        setNodeKind(nodeKind);
    }

    /**
     * The node is in every task of its TFG.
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
     * Every node of the same TFG shares a task with this node.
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
     * The node is drawn as a triangle.
     */
    protected String getDotNodeAttributes() throws VisualizableException {
        return super.getDotNodeAttributes() + ", shape = \"triangle\" ";
    }
}
