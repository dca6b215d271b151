package laser2.flavers.abstracttfg;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;
import java.util.Vector;

import laser2.alphabet.Label;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphInterface;
import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.annotation.SourceManager;
import laser2.graph.tfg.CFEdgeInterface;
import laser2.graph.tfg.EdgeOrderingInterface;
import laser2.graph.tfg.MIPEdgeInterface;
import laser2.graph.tfg.StandardEdgeOrdering;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.VisualizableException;

/** A node of a TFG.
 *
 * Two sets of edges, incoming and outgoing, are maintained, each
 * enumerated through its own edge ordering.
 */
public abstract class AbstractTfgNode
 implements TfgNodeInterface {
  private static final long serialVersionUID = -3500270531407192664L;
  /** The Tfg that the node is in. */
  private AbstractTfg inTfg;
  /** Node ID number. */
  private int nodeID;
  private transient Vector predecessorEdges;
  private transient Vector successorEdges;
  private AnnotationTable annotations;
  private Label label;
  private transient EdgeOrderingInterface predecessorEdgeOrdering;
  private transient EdgeOrderingInterface successorEdgeOrdering;
  /* Information for external usage */
  private transient Object analysisInformation;
  
  /* Indicates a node's kind. */
  private int nodeKind;

	private void init(AbstractTfg theTfg, Label theLabel) 
	throws AbstractTfgException {
		if (theTfg == null) {
			throw new AbstractTfgException("The TFG cannot be null.");
		}
		// Edge lists must exist before the orderings are set, since each ordering is initialized
		// from its list; the graph must be set before setLabel, which looks up the label in that
		// graph.
		this.predecessorEdges = new Vector();
		this.successorEdges = new Vector();
		setPredecessorEdgeOrdering(null);
		setSuccessorEdgeOrdering(null);
		this.inTfg = theTfg;
		// The node registers itself with the graph before its label is set, so if setLabel throws,
		// the node is already in the graph.
		theTfg.addNode(this);
		setLabel(theLabel);
	}

  protected AbstractTfgNode (AbstractTfg theTfg) 
    throws AbstractTfgException {
    // A new node starts with the graph's tau label; theTfg is dereferenced here before init's null
    // check, so a null graph fails with a NullPointerException rather than AbstractTfgException.
    this.init(theTfg, theTfg.getTau());
  }
  
  public boolean addAnnotation(Annotation annotation) {
    // The annotation table is created lazily on first add, so every reader below treats a null
    // table as having no annotations.
    if (this.annotations == null) {
      this.annotations = new AnnotationTable();
    }
    return this.annotations.addAnnotation(annotation);
  }
  
  public Enumeration getAnnotations(Class query, boolean subclasses) {
    Enumeration toReturn = null;
    if (this.annotations == null) {
      toReturn = new EmptyEnumeration();
    }
    else {
      toReturn = this.annotations.getAnnotations(query, subclasses);
    }
    return toReturn;
  }
  
  public Enumeration getAllAnnotations() {
    Enumeration toReturn = null;
    if (this.annotations == null) {
      toReturn = new EmptyEnumeration();
    }
    else {
      toReturn = this.annotations.getAllAnnotations();
    }
    return toReturn;
  }
  
  public boolean removeAnnotation(Annotation annotation) {
    boolean removed = false;
    if (this.annotations != null) {
      removed = this.annotations.removeAnnotation(annotation);
    }
    return removed;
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
  
  /**
   * Each call builds a fresh table naming only the source annotation class; copy passes it to
   * copyInto as the filter for the new node.
   */
  public Hashtable getFilters() {
    Hashtable filters = new Hashtable();
    filters.put(SourceManager.SRC_ANN_CLASS,
      SourceManager.SRC_ANN_CLASS);
    return filters;
  }
  
  public void copyInto(Annotatable container, Hashtable filters) {
    if (this.annotations != null) {
      this.annotations.copyInto(container, filters);
    }
  }
    
 /** Returns the Tfg this node is a part of.
    * @return the Tfg.
    */
  public GraphInterface getGraph() { return this.inTfg; }
  
 /** Returns the unique ID number for this node.
    * @return the ID, -1 if the node is not in a Tfg.
    */
  public int getID() { return this.nodeID; }
  
  /** Returns whether this node is an entry node in the TFG.
   * @return true if this is a entry node.  Otherwise false.
   */
  public boolean isInitialNode() {
    // The comparison is by identity, not equals, against the graph's single initial node.
    if (this == this.getGraph().getInitialNode()) {
      return true;
    }
    else {
      return false; 
    }
  }

  /** Returns whether this node is a final (end) node in the TFG.
   * @return true if this is the program's final node.  Otherwise false.
   */
  public boolean isFinalNode() {
    if (this == this.getGraph().getFinalNode()) {
      return true;
    }
    else {
      return false; 
    }
  }
  
  /** Remove the specified TFG edge that starts or ends at this node.  
    * If the edge is not affected, no clean up operation is done.  This 
    * is a TFG-level operation.
    * @param edge the edge to remove.
    * @return <code>true</code> if the edge was removed, else 
    * <code>false</code>.
    */
  public boolean removeEdge(GraphEdgeInterface edge) {
    boolean removed = false;
    // Edges that neither start nor end here are left alone and reported as not removed.
    if (edge.getSourceNode() == this || edge.getDestinationNode() == this) {
        try {
			((AbstractTfgEdge)edge).destroy();
			removed = true;
		} catch (AbstractTfgException te) {
			removed = false;
		}  
    }
    return removed;
  }
  

  /** Get the predecessor edges of this node.
   * @return an enumeration of TfgEdges.
   */
  public Enumeration getPredecessorEdges() { 
     // Enumeration follows the ordering, not the raw vector; the ordering is reinitialized on
     // every edge change so the two stay in step.
     return this.predecessorEdgeOrdering.getEdges();
  }
  
  /** Get the predecessor nodes of this node.
   * @return an enumeration of TfgNodes.
   */
  public Enumeration getPredecessorNodes() {
    return new PredecessorNodeEnumeration(this.getPredecessorEdges());
  }
  
  /** Get the successor edges of this node.
   * @return an enumeration of TfgEdges.
   */
  public Enumeration getSuccessorEdges() { 
    return this.successorEdgeOrdering.getEdges();
  }

  /** Get the successor nodes of this node.
   * @return an enumeration of TfgNodes.
   */
  public Enumeration getSuccessorNodes() { 
    return new SuccessorNodeEnumeration(this.getSuccessorEdges());
  }
  
  /** Get the number of predecessors nodes of this node.
   * @return the number.
   */
  public int numberOfPredecessors() { 
    // Counts all incoming edges, control flow and messaging alike; numberOfCFPredecessors and
    // numberOfMIPPredecessors count one kind each.
    return this.predecessorEdges.size(); 
  }  

  /** Get the number of successors nodes of this node.
   * @return the number.
   */
  public int numberOfSuccessors() { 
    return this.successorEdges.size(); 
  }  

  /** Set the label of this node to the specified label.  If
    * <code>theLabel</code> is <code>null</code>, the graph's tau label
    * is used.  The specified 
    * label must be resolved and be in the graph's alphabet.
    * If the label is not correct then the current
    * label remains in place. 
    * @param theLabel the new labeling.
    * @throws IllegalLabelException the label is not legal.
    */
  public void setLabel(Label theLabel) 
  throws AbstractTfgException  {
    AbstractTfg tfg = (AbstractTfg)this.getGraph();
        
    // Null means tau, so a node is never left without a label by this call.
    if (theLabel == null) {
    	theLabel = ((AbstractTfg)this.getGraph()).getTau();
    }
    if (!theLabel.isResolved()) {
        throw new IllegalLabelException("The label, "+theLabel+", must be resolved.");
    }
    
    // The graph's own equal label instance is stored, not the argument, so isTau can compare
    // labels by identity.
    if (tfg.getEqualLabel(theLabel) != null) {
        this.label = tfg.getEqualLabel(theLabel);
        // The cache is invalid
        tfg.invalidateLabelToTfgNodesCache();
    }
    else {
        throw new IllegalLabelException("The label, "+theLabel+", must occur in "+
        	"the Tfg\'s alphabet");
    }
  }

  /** Returns the label of this node.
    * @return the label of this node.
    */
  public Label getLabel () { 
    return this.label;
  }
  
  public boolean isTau() {
  		// Identity comparison holds because setLabel always stores the graph's own instance of a
  		// label.
  		if (this.getLabel() == ((TfgInterface)this.getGraph()).getTau()) {
  			return true;
  		}
  		else {
  			return false;
  		}
   }

  /** Sets the ordering of predecessor edges.
   * @param edgeOrdering the ordering.
   */
  public void setPredecessorEdgeOrdering(EdgeOrderingInterface edgeOrdering) {
    if (edgeOrdering == null) {
      // Null selects the standard ordering, so the ordering field is never null after init.
      edgeOrdering = new StandardEdgeOrdering();
    }
    // The ordering is cloned so that one instance passed to many nodes keeps separate state per
    // node.
    this.predecessorEdgeOrdering = 
      (EdgeOrderingInterface)edgeOrdering.clone();
    this.predecessorEdgeOrdering.initialize(this.predecessorEdges);
  }

  /** Sets the ordering of successor edges.
   * @param edgeOrdering the ordering.
   */
  public void setSuccessorEdgeOrdering(EdgeOrderingInterface edgeOrdering) {
    if (edgeOrdering == null) {
      edgeOrdering = new StandardEdgeOrdering();
    }
    this.successorEdgeOrdering =
      (EdgeOrderingInterface)edgeOrdering.clone();
    this.successorEdgeOrdering.initialize(this.successorEdges);
  }
  
  /** Set any additional information regarding the Node.  AnalysisInformation
    * is not cloned, copied or serialized.
    * @param info the information to be associated with this node.
    */
  public void setAnalysisInformation(Object info) {
    this.analysisInformation = info;
  }
  
  /** Get any additional information associated with the Node.  AnalysisInformation
    * is not cloned, copied or serialized.
    * @return the information associated with this node or <code>null</code>
    * if there is no associated information.
    */
  public Object getAnalysisInformation() {
   return this.analysisInformation;
  }
  
  /** Returns whether this node is the start node of the specfied task.
   * @param taskID the task's id.
   * @return <code>true</code> is this is the start node, otherwise <code>
   * false</code>.
   */
  public boolean isTaskStart(int taskID) {
    TaskInterface task = 
      ((AbstractTfg)this.getGraph()).getTask(taskID);
    // No null check on the task, so the lookup must succeed for the given ID.
    if (this == task.getStartNode()) {
        return true;
    }
    else {
        return false;
    }
  }
  
  /** Returns whether this node is the end node of the specfied task. 
   * @param taskID the task's ID.
   * @return <code>true</code> is this is the end node, otherwise <code>
   * false</code>. 
   */
  public boolean isTaskEnd(int taskID) {
    TaskInterface task = 
      ((AbstractTfg)this.getGraph()).getTask(taskID);
    if (this == task.getExitNode()) {
        return true;
    }
    else {
        return false;
    }
  }
  
     
  /** Returns an enumeration of control flow predecessor nodes.
   * @return the enumeration.
   */
  public Enumeration getCFPredecessorNodes() {
    return new PredecessorNodeEnumeration(this.getCFPredecessorEdges());
  }
  
  /** Returns an enumeration of control flow successor nodes.
   * @return the enumeration.
   */
  public Enumeration getCFSuccessorNodes() { 
    return new SuccessorNodeEnumeration(this.getCFSuccessorEdges());
  }

  
  /** Returns an enumeration of messaging predecessor nodes.
   * @return the enumeration.
   */
  public Enumeration getMIPPredecessorNodes() {
    return new PredecessorNodeEnumeration(this.getMIPPredecessorEdges());
  }
  
  /** Returns an enumeration of messaging successor nodes.
   * @return the enumeration.
   */
  public Enumeration getMIPSuccessorNodes() {
    return new SuccessorNodeEnumeration(this.getMIPSuccessorEdges());
  }
    
  /** Returns whether this node is a part of the specified task.
   * @param taskname the task's name.
   * @return <code>true</code> if this node is in the specfied task,
   * otherwise <code>false</code>. 
   * @throws AbstractTfgException the task cannot be checked.
   */
  public boolean isInTask(String taskname) throws AbstractTfgException {
    TaskInterface task = 
      ((AbstractTfg)this.getGraph()).getTask(taskname);
    // The name is resolved to an ID and checked by the subclass through the abstract ID form.
    return this.isInTask(task.getID());
  }  
  /** Returns whether this node is a part of the specified task.
   * @param taskID the task's ID.
   * @return <code>true</code> if this node is in the specfied task,
   * otherwise <code>false</code>. 
   * @throws AbstractTfgException the task cannot be checked.
   */
  public abstract boolean isInTask(int taskID) 
    throws AbstractTfgException;
  
  /** Creates a control flow edge with this node as the start and the
   * specified node as the end.
   * @param toNode the end of the new edge.
   * @throws AbstractTfgException the new edge is illegal. 
   */  
  public abstract AbstractTfgEdge createCFSuccessorEdge(
    AbstractTfgNode toNode) throws AbstractTfgException ;
  
  protected void destroy()  throws AbstractTfgException {
      // Remove all of the edges
      this.removeAllIncomingEdges();
      this.removeAllOutgoingEdges();
      this.inTfg = null;
      // An ID of -1 marks a node no longer in any TFG, as getID documents.
      this.setID(-1);
  }
  
  /** Set the node's ID number.  This ID number should be unique for the
    * Tfg that the node is part of and can used for searching or analysis
    * operations.
    * @param value the new, unique id.
    */  
  protected void setID(int value) {
    this.nodeID = value;
  }
   
  /** Sets the Node Kind for this node.
   * @param kind the new kind.
   * @exception AbstractTfgException the new kind is illegal.
   */    
  protected void setNodeKind(int kind) throws AbstractTfgException {
     this.nodeKind = kind;
  }
        
  /** Returns the node kind of this node.
    * @return an integer indicating the kind of node.
    */
  public int getNodeKind() { 
    return this.nodeKind; 
  }
 
  /** Adds an outgoing edge.  If an outgoing edge to the same destination
   * already exists, the edge is not added.
   * @param toEdge the edge to add.
   * @throws AbstractTfgException the specified edge is not outgoing
   * from this node.
   */
  protected void addOutgoingEdge(AbstractTfgEdge toEdge)
    throws AbstractTfgException  {  
    	
    if (toEdge.getSourceNode() != this) {
      throw new AbstractTfgException("In edge "+toEdge+
        " being added as an"+
        " outgoing edge of TfgNode "+this+" this node is not the "+
        "start of the edge");
    }
    
    // Skip the edge if one to the same destination exists
    Enumeration edgeEnum = this.getSuccessorEdges();
    AbstractTfgEdge edge;
    while (edgeEnum.hasMoreElements()) {
      edge = (AbstractTfgEdge)edgeEnum.nextElement();
      if (edge.getDestinationNode() == toEdge.getDestinationNode()) {
        // A skipped edge is not added and gets no ID from the graph.
        return;
      }
    }
    
    this.successorEdges.addElement(toEdge);
    // Update the edge ordering
    this.successorEdgeOrdering.initialize(this.successorEdges);
    // Assign an ID number within the Tfg
    toEdge.setID(
      ((AbstractTfg)this.getGraph()).getNextEdgeID());
  }
    
  /** Adds an incoming edge.  If an incoming edge from the same source
   * already exists, the edge is not added.
   * @param fromEdge the edge to add.
   * @throws AbstractTfgException <code>fromEdge</code> does 
   * not end at this node.
   */
  protected void addIncomingEdge(AbstractTfgEdge fromEdge)
    throws AbstractTfgException {
    
    if (fromEdge.getDestinationNode() != this) {
      throw new AbstractTfgException("In edge "+fromEdge+
        " being added as an"+
        " incoming edge of TfgNode "+this+" this node is not the "+
        "end of the edge");
    }
      

    // Skip the edge if one from the same source exists
    Enumeration edgeEnum = this.getPredecessorEdges();
    AbstractTfgEdge edge;
    while (edgeEnum.hasMoreElements()) {
      edge = (AbstractTfgEdge)edgeEnum.nextElement();
      // Duplicate check is by source node identity, matching the one-per-destination rule for
      // outgoing edges.
      if (edge.getSourceNode() == fromEdge.getSourceNode()) {
        return;
      }
    }
    
    this.predecessorEdges.addElement(fromEdge);
    // Update the edge ordering
    this.predecessorEdgeOrdering.initialize(this.predecessorEdges);
  }
  
  /** Removes an incoming edge.
    * @param theEdge the edge to remove.
    * @throws AbstractTfgException <code>theEdge</code> is not
    * an incoming edge of this node.
    */
  protected void removeIncomingEdge(AbstractTfgEdge theEdge)
    throws AbstractTfgException 
    {
    int index = this.predecessorEdges.indexOf(theEdge);
    if (index == -1) {
        throw new AbstractTfgException("Attempt to remove incoming edge, "
        	+theEdge+", not in incoming edge list");
    }
    // Only the first occurrence is removed; the add methods keep at most one edge per neighbour.
    this.predecessorEdges.removeElementAt(index);
    this.predecessorEdgeOrdering.initialize(this.predecessorEdges);
  }
  
  /** Removes an outgoing edge.
    * @param theEdge the edge to remove.
    * @throws AbstractTfgException <code>theEdge</code> is not
    * an outgoing edge of this node.
    */
  protected void removeOutgoingEdge(AbstractTfgEdge theEdge)
    throws AbstractTfgException {
    int index = this.successorEdges.indexOf(theEdge);
    if (index == -1) {
        throw new AbstractTfgException("Attempt to remove outgoing edge, "
        	+theEdge+", not in outgoing edge list");
    }
    this.successorEdges.removeElementAt(index);
    this.successorEdgeOrdering.initialize(this.successorEdges);
  }
  
  /** Removes all of this node's incoming edges, also from the
   * outgoing edges of their source nodes.
   * @throws AbstractTfgException if an error occurs.
   */
  public void removeAllIncomingEdges() 
    throws AbstractTfgException {
    Enumeration predecessorEdgeEnum =
      this.getPredecessorEdges();
    AbstractTfgEdge predecessor;
    AbstractTfgNode startNode;
    while (predecessorEdgeEnum.hasMoreElements()) {
      predecessor =
        (AbstractTfgEdge)predecessorEdgeEnum.nextElement();
      startNode =
        (AbstractTfgNode)predecessor.getSourceNode();
      // Only the other end's list is changed inside the loop; this node's vector is replaced after
      // the loop so the enumeration is not modified while it runs.
      startNode.removeOutgoingEdge(predecessor);
    }
    // Can't handle the predecessors while
    // enumerating seperately
    this.predecessorEdges = new Vector();
    this.predecessorEdgeOrdering.initialize(this.predecessorEdges);
  }
  
  /** Removes all of this node's outgoing edges, also from the
   * incoming edges of their destination nodes.
   * @throws AbstractTfgException if an error occurs.
   */
  public void removeAllOutgoingEdges() 
    throws AbstractTfgException {
    Enumeration successorEdgeEnum =
      this.getSuccessorEdges();
    AbstractTfgEdge successor;
    AbstractTfgNode endNode;
    while (successorEdgeEnum.hasMoreElements()) {
      successor = (AbstractTfgEdge)successorEdgeEnum.nextElement();
      endNode = (AbstractTfgNode)successor.getDestinationNode();
      // Throws if the destination lacks this edge, leaving earlier destinations already updated
      // and this node's list untouched.
      endNode.removeIncomingEdge(successor);
    }
    // Can't handle the successors while
    // enumerating seperately
    this.successorEdges = new Vector();
    this.successorEdgeOrdering.initialize(this.successorEdges);
  }  
  
  /** Returns an enumeration of control flow predecessor edges.
   * @return the enumeration.
   */
  public Enumeration getCFPredecessorEdges() {
    return new CFEdgeEnumeration(this.getPredecessorEdges());
  }
  
  /** Returns an enumeration of control flow successor edges.
   * @return the enumeration.
   */
  public Enumeration getCFSuccessorEdges() { 
    return new CFEdgeEnumeration(this.getSuccessorEdges());
  }

  
  /** Returns the number control flow predecessor edges.
   * @return the number.
   */
  public int numberOfCFPredecessors() {
    // Counts by walking the filtered enumeration, so the cost is linear in all incoming edges.
    int numberOfCFPreds = 0;
    Enumeration allCFPredsEnum = this.getCFPredecessorEdges();
    while (allCFPredsEnum.hasMoreElements()) {
        numberOfCFPreds++;
        allCFPredsEnum.nextElement();
    }
    return numberOfCFPreds;
  }
  
  /** Returns the number control flow successor edges.
   * @return the number.
   */
  public int numberOfCFSuccessors() {
    int numberOfCFSuccs = 0;
    Enumeration allCFSuccsEnum = this.getCFSuccessorEdges();
    while (allCFSuccsEnum.hasMoreElements()) {
        numberOfCFSuccs++;
        allCFSuccsEnum.nextElement();
    }
    return numberOfCFSuccs;
  }

  /** Returns an enumeration of messaging predecessor edges.
   * @return the enumeration.
   */
  public Enumeration getMIPPredecessorEdges() {
    return new MIPEdgeEnumeration(this.getPredecessorEdges());
  }
  
  /** Returns an enumeration of messaging successor edges.
   * @return the enumeration.
   */
  public Enumeration getMIPSuccessorEdges() {
    return new MIPEdgeEnumeration(this.getSuccessorEdges());
  }
  
  /** Returns the number messaging predecessor edges.
   * @return the number.
   */
  public int numberOfMIPPredecessors() {
    int numberOfMIPPreds = 0;
    Enumeration allMIPPredsEnum = this.getMIPPredecessorEdges();
    while (allMIPPredsEnum.hasMoreElements()) {
        numberOfMIPPreds++;
        allMIPPredsEnum.nextElement();
    }
    return numberOfMIPPreds;
  }
  
  /** Returns the number messaging successor edges.
   * @return the number.
   */
  public int numberOfMIPSuccessors() {
    int numberOfMIPSuccs = 0;
    Enumeration allMIPSuccsEnum = this.getMIPSuccessorEdges();
    while (allMIPSuccsEnum.hasMoreElements()) {
        numberOfMIPSuccs++;
        allMIPSuccsEnum.nextElement();
    }
    return numberOfMIPSuccs;
  }  
  
  /** Tests whether the specified node is in the same task as this node.
    * @param otherNode the node to test.  Both nodes must be in the same
    * TFG.
    * @return true if both nodes are in the same task.
    * @throws AbstractTfgException the test cannot be done.
    */
  public abstract boolean isInSameTask(AbstractTfgNode otherNode)
  	throws AbstractTfgException;
  
  /** Return a copy of this TfgNode in the specified TFG.  The TFG that 
   * this node is part of should not equal <code>tfg</code>.  The node's
   * kind, ID, label and annotations are copied; edges are not.
   * @param tfg the graph to copy this node into.
   * @return the new TfgNode.
   * @throws AbstractTfgException copying this node is illegal.
   */
  public AbstractTfgNode copy(AbstractTfg tfg) throws AbstractTfgException {
    AbstractTfgNode newNode = null;
    // Copying into the same graph is refused, since the copy keeps this node's ID and two nodes
    // there would share it.
    if (this.getGraph() == tfg) {
      throw new AbstractTfgException("TfgNode, "+this+", cannot be copied. "+
        "This Tfg and the given Tfg, "+tfg+", cannot be the same Tfg.");
    }
    newNode = (AbstractTfgNode)tfg.createNode(this.getNodeKind());
    
    // Copy the attributes of this node to the new node
    newNode.setID(this.getID());
    // The label must already be in the target graph's alphabet; if not, the copy has already been
    // created and added to that graph before this throws.
    if (tfg.containsLabel(this.getLabel())) {
       newNode.setLabel(tfg.getEqualLabel(this.getLabel()));
    }
    else {
        throw new AbstractTfgException("Label "+this.getLabel()+
        	" does not exist in destination graph "+tfg);
    }
    this.copyInto(newNode, newNode.getFilters());
    return newNode;
  }
  
  protected StringBuffer getDotLabelValue() throws VisualizableException {
    // The literal "\\n" writes a backslash-n that dot reads as a line break inside the label.
    StringBuffer labelValue = new StringBuffer("id: "+this.getID());
    labelValue.append("\\nevent: "+this.getLabel().getFullName());
    return labelValue;
  }
  
  protected String getDotNodeAttributes() throws VisualizableException {
    String toReturn="";
    toReturn += "nodeKind="+this.getNodeKind();
    toReturn += ", labelName=\""+this.getLabel()+"\"";
    toReturn += ", label = \""+this.getDotLabelValue()+"\"";
    return toReturn;
  }
  
  public String toDot() throws VisualizableException {
    // The node ID is the dot node name, so IDs must be unique within the drawn graph.
    String dot = " "+this.getID();
    dot += " [ "+getDotNodeAttributes()+" ];";
    return dot;
  }
    
  protected void readObjectEdges(ObjectInputStream ois) 
  		throws ClassNotFoundException, IOException {
    // The read order must match writeObjectEdges exactly: predecessor list, its ordering,
    // successor list, its ordering.
    this.predecessorEdges = (Vector)ois.readObject();
    this.predecessorEdgeOrdering = 
      (EdgeOrderingInterface)ois.readObject();
    
    this.successorEdges = (Vector)ois.readObject();
    this.successorEdgeOrdering = 
      (EdgeOrderingInterface)ois.readObject();
  }

  protected void writeObjectEdges(ObjectOutputStream oos) 
  		throws IOException {
    // The fields are transient, so edges and orderings are written only through these hooks.
    oos.writeObject(this.predecessorEdges);
    oos.writeObject(this.predecessorEdgeOrdering);
    
    oos.writeObject(this.successorEdges);
    oos.writeObject(this.successorEdgeOrdering);
  }
 
  @Override
  public String toString() {
    String out="";
    out += "<{"+this.getID()+"} "+this.getNodeKind()+">";
    return out;
  }
  
  /**
   * Wraps an edge enumeration, yielding only edges that implement CFEdgeInterface and keeping
   * their order.
   */
  protected class CFEdgeEnumeration
  	implements Enumeration {

    private Enumeration allEdges;
    private AbstractTfgEdge nextEdge;

    protected CFEdgeEnumeration(Enumeration allEdges) {
      this.allEdges = allEdges;
      // Looks one element ahead, so hasMoreElements is a null test and an empty or edge-free input
      // is empty from the start.
      this.nextCFEdge();
    }

    private void nextCFEdge() {
      while (this.allEdges.hasMoreElements()) {
        this.nextEdge = (AbstractTfgEdge)this.allEdges.nextElement();
        if (this.nextEdge instanceof CFEdgeInterface) {
          return;
        }
      }
      // No more CF edges
      this.nextEdge = null;
      return;
    }

   /** Returns whether there are more control flow edges.
    * @return <code>true</code> if there are more control flow edges.
    * Otherwise return <code>false</code>.
    */
    public boolean hasMoreElements() {
      if (this.nextEdge != null) {
        return true;
      }
      else {
        return false;
      }
    }
  
    /** Retrieve the next control flow edge.
     * @return the next control flow edge.
     * @throws NoSuchElementException there are no more control
     * flow edges.
     */
    public Object nextElement() {
      Object next = null;
      if (!this.hasMoreElements()) {
        throw new NoSuchElementException();
      }
      // The edge is taken before advancing, because advancing overwrites the lookahead.
      next = this.nextEdge;
      this.nextCFEdge();
      return next;
    }
  }
  
  /**
   * Same lookahead scheme as CFEdgeEnumeration, yielding only edges that implement
   * MIPEdgeInterface.
   */
  protected class MIPEdgeEnumeration
  	implements Enumeration {

    private Enumeration allEdges;
    private AbstractTfgEdge nextEdge;

    protected MIPEdgeEnumeration(Enumeration allEdges) {
      this.allEdges = allEdges;
      this.nextMIPEdge();
    }

    private void nextMIPEdge() {
      while (this.allEdges.hasMoreElements()) {
        this.nextEdge = (AbstractTfgEdge)this.allEdges.nextElement();
        if (this.nextEdge instanceof MIPEdgeInterface) {
          return;
        }
      }
      // No more MIP edges
      this.nextEdge = null;
      return;
    }

   /** Returns whether there are more messaging edges.
    * @return <code>true</code> if there are more messaging edges.
    * Otherwise return <code>false</code>.
    */
    public boolean hasMoreElements() {
      if (this.nextEdge != null) {
        return true;
      }
      else {
        return false;
      }
    }
  
    /** Retrieve the next messaging edge.
     * @return the next messaging edge.
     * @throws NoSuchElementException there are no more messaging
     * edges.
     */
    public Object nextElement() {
      Object next = null;
      if (!this.hasMoreElements()) {
        throw new NoSuchElementException();
      }
      next = this.nextEdge;
      this.nextMIPEdge();
      return next;
    }
  }
}
