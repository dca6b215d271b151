package laser2.flavers.ada.tfg;

import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.ada.cfg.AdaCfgNode;
import laser2.graph.tfg.IntertaskNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.util.SourceInfo;
import laser2.util.VisualizableException;

/**
 * A rendezvous node of an Ada TFG: an entry call of the sending task joined
 * with an accept of the receiving task. It belongs to both tasks. When the
 * accept has a body, the rendezvous is a Com node and a ComEnd node, each the
 * partner of the other.
 *
 */
public class ComNode extends AdaTfgNode implements IntertaskNodeInterface {
    /**
     * Serialisation ID
     */
    private static final long serialVersionUID = -5290345574406180930L;

    /**
     * The calling task and the accepting task.
     */
    private Task sendingTask;
    private Task receivingTask;

    /**
     * The other node of a Com/ComEnd pair, or null.
     */
    private ComNode partnerNode;

    /**
     * The name of the entry.
     */
    private String rendezvousName;

    /**
     * What the entry call (sending) and the accept (receiving) side were made from.
     */
    private AdaCfgNode createdFromCfgNode;
    private AdaCfgNode rcvCreatedFromCfgNode;
    private AdaCfgNode cfgEndNode;
    private AdaCfgNode rcvCfgEndNode;
    private Vector callStack;
    private Vector rcvCallStack;
    private SourceInfo sourceInfo = new SourceInfo();
    private SourceInfo rcvSourceInfo = new SourceInfo();

    /**
     * Constructor.
     *
     * @param theTfg The Ada TFG to which the node belongs.
     * @param comEnd true for the node that ends a rendezvous (ComEnd).
     */
    protected ComNode(AdaTfg theTfg, boolean comEnd) throws AbstractTfgException {
        super(theTfg);
        setNodeKind(comEnd ? AdaNodeKinds.COMEND : AdaNodeKinds.COM);
    }

    /**
     * @return true if this node ends a rendezvous.
     */
    public boolean isComEnd() {
        return getNodeKind() == AdaNodeKinds.COMEND;
    }

    /**
     * Sets the calling task, and adds this node to it.
     *
     * @param theTask A task of this node's TFG.
     */
    public void setSendingTask(TaskInterface theTask) throws AbstractTfgException {
        sendingTask = changeTask(sendingTask, receivingTask, theTask);
    }

    /**
     * Sets the accepting task, and adds this node to it.
     *
     * @param theTask A task of this node's TFG.
     */
    public void setReceivingTask(TaskInterface theTask) throws AbstractTfgException {
        receivingTask = changeTask(receivingTask, sendingTask, theTask);
    }

    /**
     * Moves this node from one of its two tasks to another, keeping it in
     * the other one.
     */
    private Task changeTask(Task oldTask, Task otherTask, TaskInterface theTask)
            throws AbstractTfgException {
        if (theTask == null || theTask.getTfg() != getGraph()) {
            throw new AbstractTfgException("The task must belong to this Tfg.");
        }
        Task newTask = (Task) theTask;
        if (oldTask != newTask) {
            if (oldTask != null && oldTask != otherTask) {
                oldTask.removeNode(this);
            }
            if (newTask != otherTask) {
                newTask.addNode(this);
            }
        }
        return newTask;
    }

    public TaskInterface getSendingTask() {
        return sendingTask;
    }

    public TaskInterface getReceivingTask() {
        return receivingTask;
    }

    /**
     * @return The name of the sending task.
     */
    public String getTaskName() {
        return sendingTask.getName();
    }

    /**
     * @return The ID of the sending task.
     */
    public int getTaskID() {
        return sendingTask.getID();
    }

    public String getRcvTaskName() {
        return receivingTask.getName();
    }

    public int getRcvTaskID() {
        return receivingTask.getID();
    }

    /**
     * A rendezvous node is in the sending and in the receiving task.
     *
     * @param taskID The ID of the task.
     * @return true if taskID is one of the two tasks.
     * @throws AbstractTfgException if the ID is not valid.
     */
    public boolean isInTask(int taskID) throws AbstractTfgException {
        if (!((AdaTfg) getGraph()).isValidTaskID(taskID)) {
            throw new AbstractTfgException("Task ID " + taskID + " is invalid.");
        }
        return (sendingTask != null && sendingTask.getID() == taskID)
                || (receivingTask != null && receivingTask.getID() == taskID);
    }

    /**
     * Tells whether another node of the same TFG shares a task with this one.
     *
     * @param otherNode The other node.
     */
    public boolean isInSameTask(AbstractTfgNode otherNode) throws AbstractTfgException {
        if (otherNode.getGraph() != getGraph()) {
            throw new AbstractTfgException("This node, " + this + ", and other node, "
                    + otherNode + ", are in different TFGs.");
        }
        return otherNode.isInTask(getTaskID()) || otherNode.isInTask(getRcvTaskID());
    }

    public void setPartnerNode(ComNode thePartner) {
        partnerNode = thePartner;
    }

    public ComNode getPartnerNode() {
        return partnerNode;
    }

    public void setRendezvousName(String theName) {
        rendezvousName = theName;
    }

    public String getRendezvousName() {
        return rendezvousName;
    }

    public void setCreatedFromCfgNode(AdaCfgNode theCfgNode) {
        createdFromCfgNode = theCfgNode;
    }

    public AdaCfgNode getCreatedFromCfgNode() {
        return createdFromCfgNode;
    }

    public void setRcvCreatedFromCfgNode(AdaCfgNode theCfgNode) {
        rcvCreatedFromCfgNode = theCfgNode;
    }

    public void setCfgEndNode(AdaCfgNode theCfgNode) {
        cfgEndNode = theCfgNode;
    }

    public void setRcvCfgEndNode(AdaCfgNode theCfgNode) {
        rcvCfgEndNode = theCfgNode;
    }

    public void setCallStack(Vector theCallStack) {
        callStack = theCallStack;
    }

    public void setRcvCallStack(Vector theCallStack) {
        rcvCallStack = theCallStack;
    }

    public void setSourceFile(String fileName) {
        sourceInfo.setFileName(fileName);
    }

    public void setLineNumber(int line) {
        sourceInfo.setLineNumber(line);
    }

    public void setColumnNumber(int column) {
        sourceInfo.setCharacterPosition(column);
    }

    public void setRcvSourceFile(String fileName) {
        rcvSourceInfo.setFileName(fileName);
    }

    public void setRcvLineNumber(int line) {
        rcvSourceInfo.setLineNumber(line);
    }

    public void setRcvColumnNumber(int column) {
        rcvSourceInfo.setCharacterPosition(column);
    }

    /**
     * Copies this node into the given TFG, between the tasks of the same
     * names. The partner is set by the caller, once both nodes exist.
     *
     * @param tfg The TFG to copy into.
     * @return The new node.
     */
    public AbstractTfgNode copy(AbstractTfg tfg) throws AbstractTfgException {
        ComNode newNode = (ComNode) super.copy(tfg);
        newNode.setSendingTask(tfg.getTask(getTaskName()));
        newNode.setReceivingTask(tfg.getTask(getRcvTaskName()));
        newNode.rendezvousName = rendezvousName;
        newNode.createdFromCfgNode = createdFromCfgNode;
        newNode.rcvCreatedFromCfgNode = rcvCreatedFromCfgNode;
        newNode.cfgEndNode = cfgEndNode;
        newNode.rcvCfgEndNode = rcvCfgEndNode;
        newNode.callStack = callStack;
        newNode.rcvCallStack = rcvCallStack;
        newNode.sourceInfo = sourceInfo;
        newNode.rcvSourceInfo = rcvSourceInfo;
        return newNode;
    }

    /**
     * Removes this node from its tasks.
     */
    protected void destroy() throws AbstractTfgException {
        if (sendingTask != null) {
            sendingTask.removeNode(this);
        }
        if (receivingTask != null) {
            receivingTask.removeNode(this);
        }
        sendingTask = receivingTask = null;
        super.destroy();
    }

    protected StringBuffer getDotLabelValue() throws VisualizableException {
        StringBuffer labelValue = super.getDotLabelValue();
        labelValue.append("\\ncall: " + getTaskName() + "\\naccept: " + getRcvTaskName());
        return labelValue;
    }

    protected String getDotNodeAttributes() throws VisualizableException {
        String toReturn = super.getDotNodeAttributes();
        toReturn += ", taskName=\"" + getTaskName() + "\", rcvTaskName=\"" + getRcvTaskName() + "\"";
        toReturn += ", rendezvous_name=\"" + rendezvousName + "\", shape = \"box\" ";
        if (partnerNode != null) {
            toReturn += ", partner = " + partnerNode.getID();
        }
        return toReturn;
    }
}
