package laser2.flavers.tabuilder;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedfsa.IndexedFsaState;
import laser2.flavers.indexedfsa.annotation.TfgManager;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * Builds the task automaton (TA) of a task: a constraint that follows the
 * control flow of the task.  Its states are the modeled nodes: the TFG's
 * initial and final nodes and the nodes of the task that carry an event.
 * The start state is that of the initial node, which keeps it on the
 * initial node's own event.  From the state of a node,
 * the event of each modeled node reached through unmodeled nodes leads to
 * the state of that node, the walk keeping to the task wherever the task
 * goes on; the event of any other modeled node leads to the
 * violation state; every other event leaves the state unchanged.  All
 * states but the violation state accept.  Each state is annotated with its
 * TFG node.
 */
public class TABuilder {
  /** Builds the TA of a task given by name.
   * @param theTfg the TFG.
   * @param taskName the task.
   * @return the TA, named after the task.
   * @throws IndexedFsaError the automaton cannot be built.
   * @throws TfgException there is no such task.
   */
  public IndexedConstraint buildTA(TfgInterface theTfg, String taskName)
    throws IndexedFsaError, TfgException {
    TaskInterface task = theTfg.getTask(taskName);
    if (task == null) {
      throw new TfgException("No task " + taskName + " in " + theTfg.getName());
    }
    return this.buildTA(theTfg, task.getID());
  }

  /** Builds the TA of a task given by ID.
   * @param theTfg the TFG.
   * @param tasknumber the task's ID.
   * @return the TA, named after the task.
   * @throws IndexedFsaError the automaton cannot be built.
   * @throws TfgException the task cannot be read.
   */
  public IndexedConstraint buildTA(TfgInterface theTfg, int tasknumber)
    throws IndexedFsaError, TfgException {
    TaskInterface task = theTfg.getTask(tasknumber);
    if (task == null) {
      throw new TfgException("No task " + tasknumber + " in " + theTfg.getName());
    }
    IndexedConstraint ta = new IndexedConstraint(TASpec.TASK_CONSTRAINT,
      TASpec.TASK_CONSTRAINT_EXTENSION, theTfg.numberOfNodes());
    ta.setName(task.getName());
    TfgManager tfgManager = new TfgManager();
    Map nodeToState = new HashMap();
    Enumeration nodes = theTfg.getAllNodes();
    while (nodes.hasMoreElements()) {
      TfgNodeInterface node = (TfgNodeInterface)nodes.nextElement();
      if (this.toBeModeled(node, tasknumber)) {
        IndexedFsaState state = ta.createIndexedFsaState(true);
        state.setAcceptState(true);
        tfgManager.addTfgNode(state, node);
        nodeToState.put(node, state);
      }
    }
    java.util.Iterator modeled = nodeToState.keySet().iterator();
    while (modeled.hasNext()) {
      TfgNodeInterface node = (TfgNodeInterface)modeled.next();
      IndexedFsaState state = (IndexedFsaState)nodeToState.get(node);
      java.util.Iterator others = nodeToState.keySet().iterator();
      while (others.hasNext()) {
        state.setTransition(((TfgNodeInterface)others.next()).getID(), ta.getCrashState());
      }
      Map visited = new HashMap();
      Stack worklist = new Stack();
      worklist.push(node);
      while (!worklist.isEmpty()) {
        TfgNodeInterface current = (TfgNodeInterface)worklist.pop();
        Enumeration next = this.taskSuccessors(current, tasknumber);
        while (next.hasMoreElements()) {
          TfgNodeInterface succ = (TfgNodeInterface)next.nextElement();
          if (!visited.containsKey(succ)) {
            visited.put(succ, succ);
            if (nodeToState.containsKey(succ)) {
              state.setTransition(succ.getID(), (IndexedFsaState)nodeToState.get(succ));
            }
            else {
              worklist.push(succ);
            }
          }
        }
      }
    }
    // The start state is that of the initial node, whose own event keeps it there, so that
    // entering the initial node first is allowed.
    IndexedFsaState start = (IndexedFsaState)nodeToState.get(theTfg.getInitialNode());
    start.setTransition(theTfg.getInitialNode().getID(), start);
    ta.setStartState(start);
    return ta;
  }

  /** Returns the successors of a node that are in a task or final, or all
   * its successors when none is, as for a rendezvous node whose caller waits
   * while the accepting task runs.
   * @param node the node.
   * @param tasknumber the task's ID.
   * @return the successors to follow.
   * @throws TfgException membership cannot be tested.
   */
  private Enumeration taskSuccessors(TfgNodeInterface node, int tasknumber)
    throws TfgException {
    Vector all = new Vector();
    Vector inTask = new Vector();
    Enumeration next = new SuccessorNodeEnumeration(node.getSuccessorEdges());
    while (next.hasMoreElements()) {
      TfgNodeInterface succ = (TfgNodeInterface)next.nextElement();
      all.addElement(succ);
      if (succ.isFinalNode() || succ.isInTask(tasknumber)) {
        inTask.addElement(succ);
      }
    }
    return (inTask.isEmpty() ? all : inTask).elements();
  }

  /** Returns whether a node is a state of the TA of a task.
   * @param theNode the node.
   * @param tasknumber the task's ID.
   * @return <code>true</code> for the initial and final nodes and the nodes
   * of the task that are not tau.
   * @throws TfgException membership cannot be tested.
   */
  protected boolean toBeModeled(TfgNodeInterface theNode, int tasknumber)
    throws TfgException {
    if (theNode.isInitialNode() || theNode.isFinalNode()) {
      return true;
    }
    return theNode.isInTask(tasknumber) && !theNode.isTau();
  }
}
