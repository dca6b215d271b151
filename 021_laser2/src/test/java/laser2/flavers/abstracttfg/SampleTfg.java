/*
 * Builds a four-node task flow graph (TFG) for the tests, with one task named Worker and one
 * boolean variable named done. build() creates the graph and its nodes through the factory methods
 * createNode and createTask, which the base class also calls. The nested Node, Edge and Task types
 * supply the concrete pieces, and each Node records the task it belongs to. readPersistent reads
 * back with Java serialization a graph that makePersistent wrote.
 */
package laser2.flavers.abstracttfg;

import java.util.Vector;

import laser2.alphabet.Label;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.Variable;
import laser2.ir.Bool;

/**
 * A small TFG for the tests: one task, Worker, whose nodes open and close a
 * file in a loop between the initial and the final node, and a global
 * boolean variable.
 */
public class SampleTfg extends AbstractTfg {
  /**
   * Node kinds: createNode passes one of these to setNodeKind, and local() always asks for LOCAL.
   */
  public static final int INITIAL = 0;
  public static final int FINAL = 1;
  public static final int LOCAL = 2;

  public SampleTfg() throws AbstractTfgException {
    super();
  }

  /** Builds initial -> open -> close -> final, with an edge from close back to open. */
  public static SampleTfg build() throws Exception {
    SampleTfg tfg = new SampleTfg();
    tfg.setName("Sample");
    // addTask builds the task through createTask below, so the object getTask returns is a
    // SampleTfg.Task and the cast holds.
    AbstractTask worker = (AbstractTask)tfg.getTask(tfg.addTask("Worker"));
    // Nodes are created in the order initial, open, close, final, and the tests look them up by
    // IDs 0 to 3 in that order.
    Node initial = (Node)tfg.createNode(INITIAL);
    Node open = tfg.local(worker, "open");
    Node close = tfg.local(worker, "close");
    Node fin = (Node)tfg.createNode(FINAL);
    tfg.setInitialNode(initial);
    tfg.setFinalNode(fin);
    initial.createCFSuccessorEdge(open);
    open.createCFSuccessorEdge(close);
    // This back edge from close to open forms the loop, so paths may repeat open and close any
    // number of times before reaching the final node.
    close.createCFSuccessorEdge(open);
    close.createCFSuccessorEdge(fin);
    // Only open and close belong to Worker; initial and fin keep a null task, so isInTask and
    // isInSameTask return false for them.
    worker.setStartNode(open);
    worker.setExitNode(close);
    // The constructor gets only the graph, with no task, and the tests later find this variable
    // with getVariable("done").
    new Variable(tfg, "done", Bool.TYPE);
    return tfg;
  }

  /** Reads a SampleTfg written by makePersistent. */
  public static Object readPersistent(String filename) throws Exception {
    // Try-with-resources closes the stream even if readObject throws; callers cast the returned
    // Object themselves.
    try (java.io.ObjectInputStream in =
        new java.io.ObjectInputStream(new java.io.FileInputStream(filename))) {
      return in.readObject();
    }
  }

  /**
   * Creates a LOCAL node labelled with a one-part Label holding the event name, and links node and
   * task both ways.
   */
  private Node local(AbstractTask task, String event) throws Exception {
    Node node = (Node)createNode(LOCAL);
    Vector parts = new Vector();
    parts.addElement(event);
    // Labels go through the graph's alphabet, so the node holds the label that
    // createOrFindInAlphabet returns rather than the fresh Label built here.
    node.setLabel(createOrFindInAlphabet(new Label(parts)));
    // Sets the private field of the nested Node directly; task.addNode on the next line records
    // the link on the task's side, and both are needed.
    node.task = task;
    task.addNode(node);
    return node;
  }

  /**
   * Returns a new, empty SampleTfg and not a copy of this one.
   */
  public GraphInterface createGraph() throws AbstractTfgException {
    return new SampleTfg();
  }

  public GraphNodeInterface createNode(int kind) throws AbstractTfgException {
    Node node = new Node(this);
    node.setNodeKind(kind);
    return node;
  }

  protected TaskInterface createTask(String name) {
    // The ID is the number of tasks at the moment of creation.
    return new Task(name, numberOfTasks(), this);
  }

  /** A node, in at most one task. */
  public static class Node extends AbstractTfgNode implements LocalNodeInterface {
    private AbstractTask task;

    Node(AbstractTfg tfg) throws AbstractTfgException {
      super(tfg);
    }

    public TaskInterface getTask() {
      return task;
    }

    public boolean isInTask(int taskID) {
      return task != null && task.getID() == taskID;
    }

    public boolean isInSameTask(AbstractTfgNode other) {
      // Tasks are compared by identity; other must be a SampleTfg.Node or the cast throws
      // ClassCastException.
      return task != null && task == ((Node)other).task;
    }

    public AbstractTfgEdge createCFSuccessorEdge(AbstractTfgNode to) throws AbstractTfgException {
      // Control flow edges always get type 0, while createEdge below passes its kind through.
      return new Edge(this, (Node)to, 0);
    }

    public laser2.graph.GraphEdgeInterface createEdge(int kind, GraphNodeInterface to)
      throws AbstractTfgException {
      return new Edge(this, (Node)to, kind);
    }

    /**
     * Joins the copy to the task of the same name in the target graph, so that graph must already
     * hold such a task when nodes are copied.
     */
    public AbstractTfgNode copy(AbstractTfg tfg) throws AbstractTfgException {
      Node copy = (Node)super.copy(tfg);
      if (task != null) {
        copy.task = (AbstractTask)tfg.getTask(task.getName());
        copy.task.addNode(copy);
      }
      return copy;
    }
  }

  /** A control flow edge. */
  public static class Edge extends AbstractTfgEdge implements laser2.graph.tfg.CFEdgeInterface {
    Edge(Node from, Node to, int type) throws AbstractTfgException {
      super(from, to, type);
    }

    public int getKind() {
      // The kind is the edge type given to the constructor, for example 0 for every edge from
      // createCFSuccessorEdge.
      return getEdgeType();
    }
  }

  /** A task. */
  public static class Task extends AbstractTask {
    Task(String name, int id, AbstractTfg tfg) {
      super(name, id, tfg);
    }

    protected String getType() {
      return "Task";
    }
  }
}
