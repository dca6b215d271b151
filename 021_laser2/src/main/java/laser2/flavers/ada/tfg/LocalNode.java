package laser2.flavers.ada.tfg;

import java.util.Enumeration;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTask;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.ada.cfg.AdaCfgNode;
import laser2.graph.annotation.SourceManager;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.util.SourceInfo;
import laser2.util.VisualizableException;

/**
 * A node of an Ada TFG that belongs to one task: a statement, or an event of
 * a statement, of the CFG it was made from.
 *
 */
public class LocalNode extends AdaTfgNode implements LocalNodeInterface {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = 2929187006517066416L;

    /**
     * The task of this node.
     */
    private Task task;

    /**
     * The CFG node this node was made from.
     */
    private AdaCfgNode createdFromCfgNode;

    /**
     * The final node of the CFG this node was made from.
     */
    private AdaCfgNode cfgEndNode;

    /**
     * The inlined calls (CfgNodeInformation) that lead to this node.
     */
    private Vector callStack;

    /**
     * Constructor.
     *
     * @param theTfg The Ada TFG to which the node belongs.
     */
    protected LocalNode(AdaTfg theTfg) throws AbstractTfgException {
        super(theTfg);
        setNodeKind(AdaNodeKinds.LOCAL);
    }

    /**
     * Sets the task of this node, and moves the node to that task.
     *
     * @param theTask The task, of this node's TFG.
     * @throws AbstractTfgException if theTask is null or of another TFG.
     */
    public void setTask(TaskInterface theTask) throws AbstractTfgException {
        if (theTask == null) {
            throw new AbstractTfgException("The task cannot be null.");
        }
        if (theTask.getTfg() != getGraph()) {
            throw new AbstractTfgException("The task must belong to this Tfg.");
        }
        Task oldTask = task;
        task = (Task) theTask;
        if (oldTask != task) {
            if (oldTask != null) {
                oldTask.removeNode(this);
            }
            task.addNode(this);
        }
    }

    /**
     * @return The task of this node.
     */
    public TaskInterface getTask() {
        return task;
    }

    /**
     * @return The name of the task of this node.
     */
    public String getTaskName() {
        return task.getName();
    }

    /**
     * @return The ID of the task of this node.
     */
    public int getTaskID() {
        return task.getID();
    }

    /**
     * Tells whether this node is in the task with the given ID.
     *
     * @param taskID The ID of the task.
     * @return true if the node's task has that ID.
     * @throws AbstractTfgException if the ID is not valid.
     */
    public boolean isInTask(int taskID) throws AbstractTfgException {
        if (!((AdaTfg) getGraph()).isValidTaskID(taskID)) {
            throw new AbstractTfgException("Task ID " + taskID + " is invalid.");
        }
        return task != null && task.getID() == taskID;
    }

    /**
     * Tells whether another node of the same TFG is in this node's task.
     *
     * @param otherNode The other node.
     * @return true if otherNode is in this node's task.
     */
    public boolean isInSameTask(AbstractTfgNode otherNode) throws AbstractTfgException {
        if (otherNode.getGraph() != getGraph()) {
            throw new AbstractTfgException("This node, " + this + ", and other node, "
                    + otherNode + ", are in different TFGs.");
        }
        return otherNode.isInTask(getTaskID());
    }

    /**
     * @param theCfgNode The CFG node this node was made from.
     */
    public void setCreatedFromCfgNode(AdaCfgNode theCfgNode) {
        createdFromCfgNode = theCfgNode;
    }

    /**
     * @return The CFG node this node was made from.
     */
    public AdaCfgNode getCreatedFromCfgNode() {
        return createdFromCfgNode;
    }

    /**
     * @param theCfgNode The final node of the CFG this node was made from.
     */
    public void setCfgEndNode(AdaCfgNode theCfgNode) {
        cfgEndNode = theCfgNode;
    }

    /**
     * @return The final node of the CFG this node was made from.
     */
    public AdaCfgNode getCfgEndNode() {
        return cfgEndNode;
    }

    /**
     * @param theCallStack The inlined calls that lead to this node.
     */
    public void setCallStack(Vector theCallStack) {
        callStack = theCallStack;
    }

    /**
     * @return The inlined calls that lead to this node.
     */
    public Vector getCallStack() {
        return callStack;
    }

    /**
     * Returns the source information of this node, which is kept as an
     * annotation so that copies of the node keep it.
     *
     * @return The source information, created empty on first use.
     */
    private SourceInfo sourceInfo() {
        Enumeration allSourceInfo = new SourceManager().getAllSourceInfo(this);
        if (allSourceInfo.hasMoreElements()) {
            return (SourceInfo) allSourceInfo.nextElement();
        }
        SourceInfo newSourceInfo = new SourceInfo();
        addAnnotation(newSourceInfo);
        return newSourceInfo;
    }

    public void setSourceFile(String fileName) {
        sourceInfo().setFileName(fileName);
    }

    public String getSourceFile() {
        return sourceInfo().getFileName();
    }

    public void setLineNumber(int line) {
        sourceInfo().setLineNumber(line);
    }

    public int getLineNumber() {
        return sourceInfo().getLineNumber();
    }

    public void setColumnNumber(int column) {
        sourceInfo().setCharacterPosition(column);
    }

    public int getColumnNumber() {
        return sourceInfo().getCharacterPosition();
    }

    /**
     * Copies this node into the given TFG, in the task of the same name,
     * with its source information. A copy of a task start or exit node
     * becomes the start or exit node of the new task.
     *
     * @param tfg The TFG to copy into.
     * @return The new node.
     */
    public AbstractTfgNode copy(AbstractTfg tfg) throws AbstractTfgException {
        LocalNode newNode = (LocalNode) super.copy(tfg);
        AbstractTask newTask = (AbstractTask) tfg.getTask(getTaskName());
        newNode.setTask(newTask);
        newNode.setCreatedFromCfgNode(createdFromCfgNode);
        newNode.setCfgEndNode(cfgEndNode);
        newNode.setCallStack(callStack);
        Enumeration allSourceInfo = new SourceManager().getAllSourceInfo(this);
        while (allSourceInfo.hasMoreElements()) {
            newNode.addAnnotation(((SourceInfo) allSourceInfo.nextElement()).copy(newNode));
        }
        if (task.getStartNode() == this) {
            newTask.setStartNode(newNode);
        }
        if (task.getExitNode() == this) {
            newTask.setExitNode(newNode);
        }
        return newNode;
    }

    /**
     * Removes this node from its task.
     */
    protected void destroy() throws AbstractTfgException {
        if (task != null) {
            task.removeNode(this);
            task = null;
        }
        super.destroy();
    }

    protected StringBuffer getDotLabelValue() throws VisualizableException {
        StringBuffer labelValue = super.getDotLabelValue();
        labelValue.append("\\ntask: " + getTaskName());
        return labelValue;
    }

    protected String getDotNodeAttributes() throws VisualizableException {
        String toReturn = super.getDotNodeAttributes();
        toReturn += ", taskName=\"" + getTaskName() + "\"";
        Enumeration allSourceInfo = new SourceManager().getAllSourceInfo(this);
        while (allSourceInfo.hasMoreElements()) {
            toReturn += ", " + ((SourceInfo) allSourceInfo.nextElement()).toDot();
        }
        return toReturn;
    }
}
