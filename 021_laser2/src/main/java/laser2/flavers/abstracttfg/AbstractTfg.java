package laser2.flavers.abstracttfg;

import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.graph.AllEdgeEnumeration;
import laser2.graph.GraphException;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.Refinement;
import laser2.graph.RefinementPolicy;
import laser2.graph.tfg.EdgeOrderingInterface;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.MIPEdgeInterface;
import laser2.graph.tfg.MIPException;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.graph.tfg.Variable;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.DotGraphHelper;
import laser2.util.EmptyEnumeration;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

/**
 * The base of the task flow graphs of the front ends.  It holds the nodes
 * in ID order, the alphabet of their labels with its tau label, the tasks
 * in ID order, the global and local variables, the MIP strategy that adds
 * messaging edges and the refinement policy that reduces the graph.
 * Subclasses create the graph, its nodes and its tasks.
 */
public abstract class AbstractTfg implements TfgInterface {
  private static final long serialVersionUID = 1L;
  public static final String TFG_TYPE = "tfg";
  public static final String TFG_EXTENSION = ".tfg";
  /** The single part of the tau label. */
  public static final String TAU_NAME = "tau";

  private String name;
  private AnnotationTable annotations;
  private Vector nodes;
  private AbstractTfgNode initialNode;
  private AbstractTfgNode finalNode;
  private Alphabet alphabet;
  private Label tau;
  private Vector tasks;
  private List globalVariables;
  private Map nameToVariable;
  private int nextEdgeID;
  private boolean doneMIPEdges;
  private MIPStrategyInterface mipStrategy;
  private transient RefinementPolicy refinementPolicy;
  private transient Map labelToNodes;

  protected AbstractTfg() throws AbstractTfgException {
    this.name = "";
    this.nodes = new Vector();
    this.tasks = new Vector();
    this.globalVariables = new LinkedList();
    this.nameToVariable = new LinkedHashMap();
    this.alphabet = new Alphabet();
    try {
      Vector parts = new Vector();
      parts.addElement(TAU_NAME);
      this.tau = new Label(parts);
      this.alphabet.addLabel(this.tau);
    }
    catch (AlphabetException ae) {
      throw new AbstractTfgException("The tau label cannot be made.", ae);
    }
  }

  /** Creates an empty graph of the same class.
   * @return the graph.
   * @throws AbstractTfgException the graph cannot be made.
   */
  public abstract GraphInterface createGraph() throws AbstractTfgException;

  public abstract GraphNodeInterface createNode(int kind) throws AbstractTfgException;

  /** Creates a task whose ID is the current number of tasks.
   * @param name the task name.
   * @return the task.
   * @throws AbstractTfgException the task cannot be made.
   */
  protected abstract TaskInterface createTask(String name) throws AbstractTfgException;

  /* annotations */

  public boolean addAnnotation(Annotation annotation) {
    if (this.annotations == null) {
      this.annotations = new AnnotationTable();
    }
    return this.annotations.addAnnotation(annotation);
  }

  public Enumeration getAnnotations(Class query, boolean subclasses) {
    if (this.annotations == null) {
      return new EmptyEnumeration();
    }
    return this.annotations.getAnnotations(query, subclasses);
  }

  public Enumeration getAllAnnotations() {
    if (this.annotations == null) {
      return new EmptyEnumeration();
    }
    return this.annotations.getAllAnnotations();
  }

  public boolean removeAnnotation(Annotation annotation) {
    return this.annotations != null && this.annotations.removeAnnotation(annotation);
  }

  public void removeAnnotations(Class query, boolean subclasses) {
    if (this.annotations != null) {
      this.annotations.removeAnnotations(query, subclasses);
    }
  }

  public void removeAllAnnotations() {
    if (this.annotations != null) {
      this.annotations.removeAllAnnotations();
    }
  }

  public Hashtable getFilters() {
    return new Hashtable();
  }

  public void copyInto(Annotatable container, Hashtable filters) {
    if (this.annotations != null) {
      this.annotations.copyInto(container, filters);
    }
  }

  /* nodes and edges */

  public String getName() {
    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  /** Adds a new node, giving it the next ID.  Called by the node's constructor.
   * @param node the node.
   * @throws AbstractTfgException the node belongs to another graph.
   */
  public void addNode(AbstractTfgNode node) throws AbstractTfgException {
    if (node.getGraph() != null && node.getGraph() != this) {
      throw new AbstractTfgException("The node " + node + " belongs to another Tfg.");
    }
    int id = 0;
    for (int i = 0; i < this.nodes.size(); i++) {
      id = Math.max(id, ((AbstractTfgNode)this.nodes.elementAt(i)).getID() + 1);
    }
    node.setID(id);
    this.nodes.addElement(node);
    this.invalidateLabelToTfgNodesCache();
  }

  public boolean removeNode(GraphNodeInterface node) {
    if (node.getGraph() != this || !this.nodes.contains(node)) {
      return false;
    }
    AbstractTfgNode tfgNode = (AbstractTfgNode)node;
    try {
      tfgNode.destroy();
    }
    catch (AbstractTfgException ate) {
      return false;
    }
    for (int i = 0; i < this.tasks.size(); i++) {
      ((AbstractTask)this.tasks.elementAt(i)).removeNode(tfgNode);
    }
    if (this.initialNode == tfgNode) {
      this.initialNode = null;
    }
    if (this.finalNode == tfgNode) {
      this.finalNode = null;
    }
    this.nodes.removeElement(tfgNode);
    this.invalidateLabelToTfgNodesCache();
    return true;
  }

  public GraphNodeInterface getInitialNode() {
    return this.initialNode;
  }

  public void setInitialNode(GraphNodeInterface node) throws AbstractTfgException {
    if (node != null && node.getGraph() != this) {
      throw new AbstractTfgException("The initial node " + node + " is not in this Tfg.");
    }
    this.initialNode = (AbstractTfgNode)node;
  }

  public GraphNodeInterface getFinalNode() {
    return this.finalNode;
  }

  public void setFinalNode(GraphNodeInterface node) throws AbstractTfgException {
    if (node != null && node.getGraph() != this) {
      throw new AbstractTfgException("The final node " + node + " is not in this Tfg.");
    }
    this.finalNode = (AbstractTfgNode)node;
  }

  public GraphNodeInterface getNodeWithID(int id) throws AbstractTfgException {
    // Nodes are usually stored at the index equal to their ID.
    if (id >= 0 && id < this.nodes.size()
        && ((AbstractTfgNode)this.nodes.elementAt(id)).getID() == id) {
      return (GraphNodeInterface)this.nodes.elementAt(id);
    }
    for (int i = 0; i < this.nodes.size(); i++) {
      AbstractTfgNode node = (AbstractTfgNode)this.nodes.elementAt(i);
      if (node.getID() == id) {
        return node;
      }
    }
    throw new AbstractTfgException("No node with ID " + id + " in Tfg " + this.name);
  }

  public int numberOfNodes() {
    return this.nodes.size();
  }

  public Enumeration getAllNodes() {
    return ((Vector)this.nodes.clone()).elements();
  }

  public int numberOfEdges() {
    int edges = 0;
    for (int i = 0; i < this.nodes.size(); i++) {
      edges += ((AbstractTfgNode)this.nodes.elementAt(i)).numberOfSuccessors();
    }
    return edges;
  }

  public Enumeration getAllEdges() {
    return new AllEdgeEnumeration(this);
  }

  public void reindex() {
    for (int i = 0; i < this.nodes.size(); i++) {
      ((AbstractTfgNode)this.nodes.elementAt(i)).setID(i);
    }
  }

  /** Returns a fresh ID for a new edge.
   * @return the ID.
   */
  public int getNextEdgeID() {
    return this.nextEdgeID++;
  }

  /* alphabet */

  public Alphabet getAlphabet() {
    return this.alphabet;
  }

  /** Replaces the alphabet.  The tau label is added to it if missing, and
   * every node is relabelled with the new alphabet's equal label.
   * @param newAlphabet the alphabet.
   * @throws AlphabetException a node's label is not in the new alphabet.
   */
  public void setAlphabet(Alphabet newAlphabet) throws AlphabetException {
    Label newTau = newAlphabet.getEqualLabel(this.tau);
    if (newTau == null) {
      newTau = (Label)this.tau.clone();
      newAlphabet.addLabel(newTau);
    }
    for (int i = 0; i < this.nodes.size(); i++) {
      AbstractTfgNode node = (AbstractTfgNode)this.nodes.elementAt(i);
      if (newAlphabet.getEqualLabel(node.getLabel()) == null) {
        throw new AlphabetException("The label " + node.getLabel() + " of node " + node
          + " is not in the new alphabet.");
      }
    }
    Alphabet oldAlphabet = this.alphabet;
    Label oldTau = this.tau;
    this.alphabet = newAlphabet;
    this.tau = newTau;
    try {
      for (int i = 0; i < this.nodes.size(); i++) {
        AbstractTfgNode node = (AbstractTfgNode)this.nodes.elementAt(i);
        node.setLabel(newAlphabet.getEqualLabel(node.getLabel()));
      }
    }
    catch (AbstractTfgException ate) {
      this.alphabet = oldAlphabet;
      this.tau = oldTau;
      throw new AlphabetException(ate.getMessage());
    }
    this.invalidateLabelToTfgNodesCache();
  }

  public Label getTau() {
    return this.tau;
  }

  public boolean containsLabel(Label label) {
    return this.alphabet.containsLabel(label);
  }

  /** Returns the alphabet's label equal to a label.
   * @param label the label.
   * @return the graph's own instance, or <code>null</code>.
   */
  public Label getEqualLabel(Label label) {
    return this.alphabet.getEqualLabel(label);
  }

  /** Adds a label to the alphabet.
   * @param label the label, not yet in an alphabet.
   * @throws AlphabetException the label is already there or belongs elsewhere.
   */
  public void addLabel(Label label) throws AlphabetException, AbstractTfgException {
    this.alphabet.addLabel(label);
  }

  /** Returns the alphabet's label equal to a label, adding a copy of the
   * label first if there is none.
   * @param label the label.
   * @return the graph's own instance.
   * @throws AbstractTfgException the label cannot be added.
   */
  public Label createOrFindInAlphabet(Label label) throws AbstractTfgException {
    Label found = this.alphabet.getEqualLabel(label);
    if (found == null) {
      found = (Label)label.clone();
      try {
        this.alphabet.addLabel(found);
      }
      catch (AlphabetException ae) {
        throw new AbstractTfgException("The label " + label + " cannot be added.", ae);
      }
    }
    return found;
  }

  public Enumeration getMatchingLabels(Label label) {
    return this.alphabet.getMatchingLabels(label);
  }

  /** Returns the nodes labelled with a label equal to the given one.
   * @param label the label.
   * @return an enumeration of the nodes.
   * @throws AbstractTfgException the label is not in the alphabet.
   */
  public Enumeration getNodesWithEqualLabel(Label label) throws AbstractTfgException {
    Label equal = this.getEqualLabel(label);
    if (equal == null) {
      throw new AbstractTfgException("The label " + label + " is not in the alphabet of "
        + this.name);
    }
    if (this.labelToNodes == null) {
      this.labelToNodes = new HashMap();
      for (int i = 0; i < this.nodes.size(); i++) {
        AbstractTfgNode node = (AbstractTfgNode)this.nodes.elementAt(i);
        List labelled = (List)this.labelToNodes.get(node.getLabel());
        if (labelled == null) {
          labelled = new ArrayList();
          this.labelToNodes.put(node.getLabel(), labelled);
        }
        labelled.add(node);
      }
    }
    List labelled = (List)this.labelToNodes.get(equal);
    if (labelled == null) {
      labelled = new ArrayList();
    }
    return new Vector(labelled).elements();
  }

  /** Forgets the map from labels to nodes; called whenever a label or node changes. */
  public void invalidateLabelToTfgNodesCache() {
    this.labelToNodes = null;
  }

  /* tasks */

  public int addTask(String taskName) throws AbstractTfgException {
    if (this.getTask(taskName) != null) {
      throw new AbstractTfgException("A task named " + taskName + " is already in "
        + this.name);
    }
    TaskInterface task = this.createTask(taskName);
    this.tasks.addElement(task);
    return task.getID();
  }

  public TaskInterface getTask(String taskName) {
    for (int i = 0; i < this.tasks.size(); i++) {
      TaskInterface task = (TaskInterface)this.tasks.elementAt(i);
      if (task.getName().equals(taskName)) {
        return task;
      }
    }
    return null;
  }

  public TaskInterface getTask(int taskID) {
    if (!this.isValidTaskID(taskID)) {
      return null;
    }
    return (TaskInterface)this.tasks.elementAt(taskID);
  }

  public Enumeration getTasks() {
    return ((Vector)this.tasks.clone()).elements();
  }

  public int numberOfTasks() {
    return this.tasks.size();
  }

  public boolean isValidTaskID(int taskID) {
    return taskID >= 0 && taskID < this.tasks.size();
  }

  /* variables */

  /** Registers a variable and resolves it to this graph and, for a local,
   * its task.  Called when a variable is added globally or to a task.
   * @param variable the variable.
   * @throws AbstractTfgException a variable of that name is held, or the
   * local variable's task does not exist.
   */
  protected void addVariable(Variable variable) throws AbstractTfgException {
    if (this.nameToVariable.containsKey(variable.getName())) {
      throw new AbstractTfgException("A variable named " + variable.getName()
        + " is already in " + this.name);
    }
    TaskInterface task = null;
    if (variable.isLocal()) {
      task = this.getTask(variable.getTaskName());
      if (task == null) {
        throw new AbstractTfgException("No task " + variable.getTaskName()
          + " for variable " + variable.getName());
      }
    }
    this.nameToVariable.put(variable.getName(), variable);
    variable.resolve(this, task);
  }

  /** Unregisters a variable, which becomes unresolved.
   * @param variable the variable.
   * @throws AbstractTfgException the variable is not held.
   */
  public void removeVariable(Variable variable) throws AbstractTfgException {
    if (this.nameToVariable.get(variable.getName()) != variable) {
      throw new AbstractTfgException("The variable " + variable.getName() + " is not in "
        + this.name);
    }
    this.nameToVariable.remove(variable.getName());
    variable.resolve(null, null);
  }

  public void addGlobalVariable(Variable variable) throws AbstractTfgException {
    if (!variable.isGlobal()) {
      throw new AbstractTfgException("Variable, " + variable.getName() + ", is not global.");
    }
    this.addVariable(variable);
    this.globalVariables.add(variable);
  }

  public void removeGlobalVariable(Variable variable) throws AbstractTfgException {
    if (!variable.isGlobal()) {
      throw new AbstractTfgException("Variable, " + variable.getName() + ", is not global.");
    }
    this.removeVariable(variable);
    this.globalVariables.remove(variable);
  }

  public Variable getVariable(String variableName) {
    return (Variable)this.nameToVariable.get(variableName);
  }

  public List getGlobalVariables() {
    return new LinkedList(this.globalVariables);
  }

  public List getLocalVariables() {
    List locals = new LinkedList();
    for (int i = 0; i < this.tasks.size(); i++) {
      locals.addAll(((TaskInterface)this.tasks.elementAt(i)).getLocalVariables());
    }
    return locals;
  }

  /** Returns every variable, global and local.
   * @return a new list.
   */
  public List getVariables() {
    return new LinkedList(this.nameToVariable.values());
  }

  /* messaging edges */

  public void setMIPStrategy(MIPStrategyInterface strategy) {
    this.mipStrategy = strategy;
  }

  protected MIPStrategyInterface getMIPStrategy() {
    return this.mipStrategy;
  }

  protected void setDoneMIPEdges(boolean value) {
    this.doneMIPEdges = value;
  }

  public boolean doneMIPEdges() {
    return this.doneMIPEdges;
  }

  public void addMIPEdges(Object[] args) throws MIPException, TfgException {
    if (this.mipStrategy == null) {
      throw new MIPException("No MIP strategy is set for " + this.name);
    }
    this.mipStrategy.solveAndAdd(this, args);
    this.setDoneMIPEdges(true);
  }

  public int numberOfMIPEdges() {
    int count = 0;
    Enumeration edges = this.getAllEdges();
    while (edges.hasMoreElements()) {
      if (edges.nextElement() instanceof MIPEdgeInterface) {
        count++;
      }
    }
    return count;
  }

  /* analysis support */

  public void clearAnalysisInformation() {
    for (int i = 0; i < this.nodes.size(); i++) {
      ((TfgNodeInterface)this.nodes.elementAt(i)).setAnalysisInformation(null);
    }
  }

  public void setPredecessorEdgeOrdering(EdgeOrderingInterface edgeOrdering) {
    for (int i = 0; i < this.nodes.size(); i++) {
      ((TfgNodeInterface)this.nodes.elementAt(i)).setPredecessorEdgeOrdering(edgeOrdering);
    }
  }

  public void setSuccessorEdgeOrdering(EdgeOrderingInterface edgeOrdering) {
    for (int i = 0; i < this.nodes.size(); i++) {
      ((TfgNodeInterface)this.nodes.elementAt(i)).setSuccessorEdgeOrdering(edgeOrdering);
    }
  }

  /* refinement and copying */

  public void setRefinementPolicy(RefinementPolicy policy) {
    this.refinementPolicy = policy;
  }

  protected RefinementPolicy getRefinementPolicy() {
    return this.refinementPolicy;
  }

  public TfgInterface reduceTfgNodes(Object[] args) throws TfgException {
    if (this.getRefinementPolicy() == null) {
      return (TfgInterface)this.copy();
    }
    AbstractTfg newTfg = (AbstractTfg)this.createGraph();
    try {
      this.getRefinementPolicy().initialize(this, newTfg, args);
      Refinement.refine(this, newTfg, this.getRefinementPolicy());
    }
    catch (TfgException te) {
      throw te;
    }
    catch (GraphException ge) {
      throw new TfgException("The Tfg cannot be reduced.", ge);
    }
    return newTfg;
  }

  /** Copies the name, alphabet, tasks with their local variables, global
   * variables and MIP strategy into an empty graph.  Nodes and edges are not copied.
   * @param newTfg the empty graph.
   * @throws TfgException the attributes cannot be copied.
   */
  public void copyGraphAttributes(AbstractTfg newTfg) throws TfgException {
    newTfg.setName(this.getName());
    try {
      newTfg.setAlphabet((Alphabet)this.alphabet.clone());
    }
    catch (AlphabetException ae) {
      throw new TfgException("The alphabet cannot be copied.", ae);
    }
    for (int i = 0; i < this.tasks.size(); i++) {
      ((AbstractTask)this.tasks.elementAt(i)).copy(newTfg);
    }
    Iterator globals = this.globalVariables.iterator();
    while (globals.hasNext()) {
      newTfg.addGlobalVariable((Variable)((Variable)globals.next()).clone());
    }
    newTfg.setMIPStrategy(this.getMIPStrategy());
  }

  public GraphInterface copy() throws TfgException {
    AbstractTfg newTfg = (AbstractTfg)this.createGraph();
    this.copyGraphAttributes(newTfg);
    for (int i = 0; i < this.nodes.size(); i++) {
      ((AbstractTfgNode)this.nodes.elementAt(i)).copy(newTfg);
    }
    Enumeration edges = this.getAllEdges();
    while (edges.hasMoreElements()) {
      ((AbstractTfgEdge)edges.nextElement()).copy(newTfg);
    }
    if (this.initialNode != null) {
      newTfg.setInitialNode(newTfg.getNodeWithID(this.initialNode.getID()));
    }
    if (this.finalNode != null) {
      newTfg.setFinalNode(newTfg.getNodeWithID(this.finalNode.getID()));
    }
    newTfg.setDoneMIPEdges(this.doneMIPEdges());
    this.copyInto(newTfg, this.getFilters());
    return newTfg;
  }

  /* persistence and drawing */

  public String getArtifactType() {
    return TFG_TYPE;
  }

  public String getArtifactExtension() {
    return TFG_EXTENSION;
  }

  public void makePersistent(String filename) throws IOException, PersistenceException {
    OutputStream out = new BufferedOutputStream(new FileOutputStream(filename));
    try {
      this.makePersistent(out);
    }
    finally {
      out.close();
    }
  }

  public void makePersistent(OutputStream out) throws IOException, PersistenceException {
    ObjectOutputStream objOut = new ObjectOutputStream(out);
    objOut.writeObject(this);
    objOut.flush();
  }

  public String getVisExtension() {
    return ".dot";
  }

  public void visualize(String filename) throws IOException, VisualizableException {
    if (!filename.endsWith(this.getVisExtension())) {
      filename += this.getVisExtension();
    }
    Writer out = new BufferedWriter(new FileWriter(filename));
    try {
      this.visualize(out);
    }
    finally {
      out.close();
    }
  }

  public void visualize(Writer out) throws IOException, VisualizableException {
    this.toDot(out);
  }

  /** Returns the graph-level DOT statements: initial and final node, counts
   * and the global variables.
   * @return the statements, one a line.
   * @throws VisualizableException the attributes cannot be drawn.
   */
  protected String getDotGraphAttributes() throws VisualizableException {
    String attributes = "";
    if (this.initialNode != null) {
      attributes = DotGraphHelper.toOuterDotAttributeListBody(attributes, "initial_node",
        "" + this.initialNode.getID());
    }
    if (this.finalNode != null) {
      attributes = DotGraphHelper.toOuterDotAttributeListBody(attributes, "final_node",
        "" + this.finalNode.getID());
    }
    attributes = DotGraphHelper.toOuterDotAttributeListBody(attributes, "node_count",
      "" + this.numberOfNodes());
    attributes = DotGraphHelper.toOuterDotAttributeListBody(attributes, "task_count",
      "" + this.numberOfTasks());
    Iterator globals = this.globalVariables.iterator();
    while (globals.hasNext()) {
      attributes += DotGraphHelper.toOuterDotAttribute(((Variable)globals.next()).toDot());
    }
    return attributes;
  }

  /** Writes the graph as DOT: each task as a cluster of its nodes, then the
   * nodes in no task, then every edge.
   * @param out the writer.
   * @throws IOException the writer fails.
   * @throws VisualizableException the graph cannot be drawn.
   */
  public void toDot(Writer out) throws IOException, VisualizableException {
    DotGraphHelper.writeLine(out, DotGraphHelper.toDotGraphHeader("\"" + this.name + "\""));
    DotGraphHelper.writeLine(out, this.getDotGraphAttributes());
    for (int i = 0; i < this.tasks.size(); i++) {
      ((AbstractTask)this.tasks.elementAt(i)).toDot(out, false);
    }
    for (int i = 0; i < this.nodes.size(); i++) {
      AbstractTfgNode node = (AbstractTfgNode)this.nodes.elementAt(i);
      if (!(node instanceof LocalNodeInterface)) {
        DotGraphHelper.writeLine(out, "  " + node.toDot());
      }
    }
    Enumeration edges = this.getAllEdges();
    while (edges.hasMoreElements()) {
      DotGraphHelper.writeLine(out, "  " + ((AbstractTfgEdge)edges.nextElement()).toDot());
    }
    DotGraphHelper.writeLine(out, "}");
    out.flush();
  }

  /**
   * The edges of the nodes are transient in the nodes, so they are written
   * here after the nodes, node by node.
   */
  private void writeObject(ObjectOutputStream oos) throws IOException {
    oos.defaultWriteObject();
    for (int i = 0; i < this.nodes.size(); i++) {
      ((AbstractTfgNode)this.nodes.elementAt(i)).writeObjectEdges(oos);
    }
  }

  private void readObject(ObjectInputStream ois) throws ClassNotFoundException, IOException {
    ois.defaultReadObject();
    for (int i = 0; i < this.nodes.size(); i++) {
      ((AbstractTfgNode)this.nodes.elementAt(i)).readObjectEdges(ois);
    }
  }

  public String toString() {
    return this.name;
  }
}
