package laser2.flavers.ada.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.graph.tfg.InitialNodeInterface;
import laser2.util.VisualizableException;

/**
 * The single initial node of an Ada TFG. It comes before every task, so it
 * is in every task and has no incoming edge.
 *
 */
public class InitialNode extends AdaTfgNode implements InitialNodeInterface {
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
        super(theTfg);
        setNodeKind(AdaNodeKinds.INITIAL);
        theTfg.setInitialNode(this);
    }

    /**
     * The initial node is in every task of its TFG.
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
     * Every node of the same TFG shares a task with the initial node.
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
     * Always fails, since the initial node has no incoming edges.
     *
     * @param fromEdge The edge that would enter this node.
     */
    protected void addIncomingEdge(AbstractTfgEdge fromEdge) throws AbstractTfgException {
        throw new AbstractTfgException("The initial node should have no incoming edges.");
    }

    /**
     * The initial node is drawn as a triangle.
     */
    protected String getDotNodeAttributes() throws VisualizableException {
        return super.getDotNodeAttributes() + ", shape = \"triangle\" ";
    }
}
