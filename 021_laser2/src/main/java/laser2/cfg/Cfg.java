/*
 * A control-flow graph for one routine. It owns a list of CfgNode objects, optional initial and
 * final nodes, routine metadata (name, qualified name, kind, formal parameters, return type),
 * lazily created annotations and an optional refinement policy. Nodes enter through addNode, which
 * gives each one a fresh ID, and the edge count is summed from the nodes' predecessor counts. copy
 * rebuilds the graph by copying the nodes first, then relinking the initial, final and
 * compound-end nodes by ID, and then copying the edges. reduceCfgNodes either copies the graph or
 * runs the refinement policy into a new one. The graph can be printed as text, written as Dot for
 * visualization, or saved and loaded through Java serialization.
 */
package laser2.cfg;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import laser2.graph.AllEdgeEnumeration;
import laser2.graph.GraphException;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.Refinement;
import laser2.graph.RefinementPolicy;
import laser2.graph.cfg.CfgException;
import laser2.graph.cfg.CfgInterface;
import laser2.graph.cfg.UnknownKindException;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.LeftToRightEnumeration;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

public class Cfg
    implements CfgInterface
{

  //-------------------------------------------------------------------
  private static final long serialVersionUID = 4564489060093394897L;
  public static final String CFG_TYPE = "cfg";
  public static final String CFG_EXTENSION = ".cfg";
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  private String theName;
  /**
   * Null until setInitialNode is called; removeNode clears it when that node is removed.
   */
  private CfgNode initialNode;
  private CfgNode finalNode;
  /**
   * Every node of this graph in insertion order; a node's ID often equals its index, but removals
   * break that until reindex restores it.
   */
  private Vector allCfgNodes;
  /**
   * Null until the first addAnnotation; every annotation method here treats null as an empty
   * table.
   */
  private AnnotationTable annotations;
  //-------------------------------------------------------------------
  private String fullyQualifiedName;
  private String kind;
  private Vector formalParameters;
  private Object returnType;
  /**
   * When null, reduceCfgNodes falls back to a plain copy.
   */
  private RefinementPolicy refinementPolicy;
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  private void init(String name) {
    theName = name;
    allCfgNodes = new Vector();
    formalParameters = new Vector();
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public Cfg(String name) {
    init(name);
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  // Annotatable methods; the annotation table is created lazily
  public boolean addAnnotation(Annotation ann) {
    // The table is created on first use, so graphs without annotations carry none.
    if (annotations==null) {
      annotations = new AnnotationTable();
    }
    return annotations.addAnnotation(ann);
  }
  public java.util.Enumeration getAnnotations(Class annType, 
                               boolean includeSubclasses) {
    Enumeration toReturn = null;
    if (annotations==null) {
      toReturn = new EmptyEnumeration();
    } else {
      toReturn = annotations.getAnnotations(annType,includeSubclasses);
    }
    return toReturn;
  }

  public java.util.Enumeration getAllAnnotations() {
    Enumeration toReturn = null;
    if (annotations==null) {
      toReturn = new EmptyEnumeration();
    } else {
      toReturn = annotations.getAllAnnotations();
    }
    return toReturn;    
  }

  public boolean removeAnnotation(Annotation ann) {
    boolean removed = false;
    if (annotations != null) {
      removed = annotations.removeAnnotation(ann);
    }
    return removed;
  }  

  public void removeAnnotations(Class annType,
                                boolean includeSubclasses) {
    if (annotations != null) {
      annotations.removeAnnotations(annType,includeSubclasses);
    }
  }
  
  public void removeAllAnnotations() {
    if (annotations != null) {
      annotations.removeAllAnnotations();
    }
  }

  public int numberOfAnnotations(Class annClass,
                                 boolean includeSubclasses) {
    int count = 0;
    if (annotations != null) {
      count = annotations.numberOfAnnotations(annClass,includeSubclasses);
    }
    return count;
  }

  /**
   * Returns a new empty table on each call; copy passes it when copying annotations.
   */
  public Hashtable getFilters() {
    return new Hashtable();
  }

  public void copyInto(Annotatable container,
                       Hashtable filters) {
    // Does nothing when no annotation was ever added.
    if (annotations != null) {
      annotations.copyInto(container,filters); 
    }
  }
  //-------------------------------------------------------------------
    
  //-------------------------------------------------------------------
  public void setName(String name) {
    theName = name;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public String getName() {
    return theName;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public GraphInterface createGraph() throws CfgError {
    // Returns a fresh, empty Cfg named newCfg rather than a copy; copy and reduceCfgNodes rename
    // or fill it afterwards.
    return new Cfg("newCfg");
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public GraphNodeInterface createNode(int kind) throws CfgError {
    GraphNodeInterface newNode = null;
    // Only the LOCAL kind is accepted; any other value throws, and the new node gets this graph as
    // its owner.
    if (kind == CfgNode.LOCAL) {
      newNode = new CfgNode(this);
    } else {
      throw new CfgError("Unknown node kind: "+kind);
    }
    return newNode;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public boolean removeNode(GraphNodeInterface node) {
    // A node that is not a CfgNode fails the cast; a node owned by another graph is left alone and
    // false is returned.
    CfgNode cfgnode = (CfgNode)node;
    boolean removed = false;
    if (cfgnode.getGraph() == this) {
      try {
        // destroy runs first; if it throws CfgError, the node stays in the list and the initial
        // and final references are untouched.
        cfgnode.destroy();
        
        if (getInitialNode()==cfgnode) {
          initialNode = null;
        }
        
        if (getFinalNode()==cfgnode) {
          finalNode = null;
        }

        // Later nodes keep their IDs but shift down one index, so getNodeWithID falls back to its
        // linear scan until reindex is called.
        removed = allCfgNodes.removeElement(node);
      } catch (CfgError ce) {
        removed = false;
      }
    }
    return removed;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public void setInitialNode(GraphNodeInterface initialNode) throws CfgError {
    // The node must belong to this graph; a null argument fails on getGraph with a
    // NullPointerException.
    if (initialNode.getGraph() == this) {
      this.initialNode = (CfgNode)initialNode;
    } else {
      throw new CfgError("Attempt to set initial node of graph "+this
                         +" to "+initialNode
                         +" which is not in this Cfg");
    }
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public GraphNodeInterface getInitialNode() {
    return initialNode;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public void setFinalNode(GraphNodeInterface finalNode) throws CfgError {
    // Same ownership rule as setInitialNode.
    if (finalNode.getGraph() == this) {
      this.finalNode = (CfgNode)finalNode;
    } else {
      throw new CfgError("Attempt to set final node of graph "+this
                         +" to "+finalNode
                         +" which is not in this Cfg");
    }
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public GraphNodeInterface getFinalNode() {
    return finalNode;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public GraphNodeInterface getNodeWithID(int id) throws CfgError {
    CfgNode toReturn = null;
    // fast path: the node is usually stored at the index equal to its id
    if (id >= 0 && id < numberOfNodes()) {
      toReturn = (CfgNode)allCfgNodes.elementAt(id);
      if (toReturn.getID() == id) {
        return toReturn;
      }
    }
    // The scan covers IDs that no longer match positions: with IDs 0, 1 and 2, removing node 0
    // leaves [1, 2], so a lookup of 1 finds ID 2 at index 1 and then finds ID 1 here.
    Enumeration nodeEnum = getAllNodes();
    while (nodeEnum.hasMoreElements()) {
      toReturn = (CfgNode)nodeEnum.nextElement();
      if (toReturn.getID() == id) {
        return toReturn;
      }
    }
    // An unknown ID throws rather than returning null.
    throw new CfgError("Could not find node with id "+id+" in Cfg "+this);
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public Enumeration getAllNodes() {
    return allCfgNodes.elements();
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public Enumeration getAllEdges() {
    return new AllEdgeEnumeration(this);
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public int numberOfNodes() {
    return allCfgNodes.size();
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public int numberOfEdges() {
    // Each edge is counted once, at its target, by summing every node's predecessor count.
    int result = 0;
    Enumeration allNodes = getAllNodes();
    while (allNodes.hasMoreElements()) {
      CfgNode currentNode = (CfgNode)allNodes.nextElement();
      result += currentNode.numberOfPredecessors();
    }
    return result;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public void reindex() {
    // Makes each ID equal its index, for example IDs 1 and 2 left after a removal become 0 and 1;
    // only setID is called, so nothing else that holds the old IDs is changed.
    for (int i=0; i<allCfgNodes.size(); i++) {
      CfgNode currentNode = (CfgNode)allCfgNodes.elementAt(i);
      currentNode.setID(i);
    }
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void setFullyQualifiedName(String toWhat) {
    fullyQualifiedName = toWhat;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public String getFullyQualifiedName() {
    return fullyQualifiedName;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void setKind(String kind) throws UnknownKindException {
    // the kind is treated as free-form text
    this.kind = kind;
    
  }
  /**
   * Any string, including null, is stored; this setter itself throws nothing.
   */
  public String getKind() {
    return kind;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void addParameter(Object param) {
    // Duplicates and nulls are kept, so a parameter added twice appears twice.
    formalParameters.add(param);
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void removeParameter(Object param) {
    // Removes only the first equal occurrence; an absent parameter is ignored.
    formalParameters.remove(param);
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public Enumeration getParameters() {
    return new LeftToRightEnumeration(formalParameters);
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public int numberOfParameters() {
    return formalParameters.size();
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public Object getReturnType() {
    return returnType;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void setReturnType(Object returnType) {
    this.returnType = returnType;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  protected void addNode(GraphNodeInterface node) throws CfgError {
    // Rejects a node owned by another graph, as well as one that is already listed.
    if (node.getGraph()!=this) {
      throw new CfgError("The CfgNode "+node+" "
                         +"is in the Cfg "+node.getGraph()+" "
                         +"not this Cfg "+this);
    } else if (allCfgNodes.contains(node)) {
      throw new CfgError("The CfgNode "+node+" "
                         +"is already in the Cfg "+this);
    } else {
      // The new ID is one more than the largest existing ID, not the list size, so IDs stay unique
      // after removals: with IDs 0 and 2 present, newID goes 0 to 1 to 3; an empty graph gives 0.
      int newID = 0;
      for (int i=0; i<allCfgNodes.size(); i++) {
        int existingID = ((CfgNode)allCfgNodes.elementAt(i)).getID();
        if (existingID >= newID) {
          newID = existingID + 1;
        }
      }
      ((CfgNode)node).setID(newID);
      allCfgNodes.addElement(node);
    }
    
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public void resolveCompoundEnds() throws CfgError {
    // Turns each node's stored compound-end ID into a reference, where -1 means none; an ID with
    // no matching node makes getNodeWithID throw CfgError, which propagates.
    Enumeration allNodes = getAllNodes();
    while (allNodes.hasMoreElements()) {
      CfgNode compoundStart = (CfgNode)allNodes.nextElement();
      int targetID=compoundStart.getCompoundEndID();
      if (targetID != -1) {
        CfgNode compoundEnd = (CfgNode)getNodeWithID(targetID);
        compoundStart.setCompoundEnd(compoundEnd); 
      }
    }
  }

  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void setRefinementPolicy(RefinementPolicy policy) {
    this.refinementPolicy = policy;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  protected RefinementPolicy getRefinementPolicy() {
    return refinementPolicy;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public Cfg  reduceCfgNodes(Object[] args) throws GraphException
  {
    // Without a policy the result is a full copy; with one, a new empty graph is created, the
    // policy is initialized with the source, the target and args, and Refinement.refine fills the
    // target.
    Cfg newCfg = null ;
    
    if( getRefinementPolicy()==null ) {
    	newCfg = (Cfg) copy() ;
    }
    else
    {  
    	newCfg=(Cfg) createGraph();
	    getRefinementPolicy().initialize(this, newCfg, args);	    
	    Refinement.refine(this, newCfg, getRefinementPolicy());
    }
    
    return newCfg ;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public GraphInterface copy() throws CfgException {
    Enumeration allNodes = null;
    
    // Metadata is copied first; parameters are shared by reference, not duplicated.
    Cfg newCfg = (Cfg)createGraph();
    newCfg.setName(getName());
    newCfg.setFullyQualifiedName(getFullyQualifiedName());
    newCfg.setKind(getKind());
    Enumeration formals = getParameters();
    while (formals.hasMoreElements()) {
      newCfg.addParameter(formals.nextElement());
    }
    newCfg.setReturnType(getReturnType());
    if (annotations != null) {
      // The annotation table copies itself with the new graph as owner and an empty filter table.
      newCfg.annotations = annotations.copy(newCfg,getFilters());
    }
    
    try {
      RefinementPolicy refinementPolicy = getRefinementPolicy();
      if (refinementPolicy != null) {
        // A fresh instance of the same policy class is built through its no-argument constructor
        // instead of sharing the policy object; a class that cannot be instantiated or accessed
        // becomes a CfgError.
        Class refinementPolicyClass = refinementPolicy.getClass();
        newCfg.setRefinementPolicy((RefinementPolicy)
                                   refinementPolicyClass.newInstance());
      }
    } catch (IllegalAccessException iae) {
      throw new CfgError("RefinementPolicy class or initializer is not accessible.",
                         iae);
    } catch (InstantiationException ie) {
      throw new CfgError("RefinementPolicy class cannot be instantiated.",
                         ie);
    }
    
    // Nodes must exist in the new graph before any lookup by ID runs there.
    allNodes = getAllNodes();
    while (allNodes.hasMoreElements()) {
      CfgNode currentNode = (CfgNode)allNodes.nextElement();
      currentNode.copy(newCfg);
    }
    GraphNodeInterface startNode = getInitialNode();
    if (startNode != null) {
      // Finds the copy by the original's ID, which depends on the node copies carrying matching
      // IDs; otherwise getNodeWithID throws.
      CfgNode newStartNode = (CfgNode)newCfg.getNodeWithID(startNode.getID());
      newCfg.setInitialNode(newStartNode); 
    }

    GraphNodeInterface exitNode = getFinalNode();
    if (exitNode != null) {
      CfgNode newExitNode = (CfgNode)newCfg.getNodeWithID(exitNode.getID());
      newCfg.setFinalNode(newExitNode); 
    }
    
    // Compound ends are resolved only after all nodes are copied, since a start node may refer to
    // one later in the list.
    newCfg.resolveCompoundEnds();
    
    // Edges are copied last, so both of their end nodes already exist in the new graph.
    Enumeration allEdges = getAllEdges();
    while (allEdges.hasMoreElements()) {
      CfgEdge currentEdge = (CfgEdge)allEdges.nextElement();
      currentEdge.copy(newCfg);
    }
    return newCfg;
    
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void print(Writer out) throws IOException {
    // Auto-flush on println matters because each node prints straight to out between these lines,
    // and flushing keeps the text in order.
    PrintWriter pw = new PrintWriter(out,true);
    pw.println("CFG: "+getName());
    pw.println("\tFully_Qualified_Name: "+getFullyQualifiedName());
    pw.println("\tKind: "+getKind());
    pw.println("\tFormal_Parameters:");
    Enumeration formalParametersEnum = getParameters();
    while (formalParametersEnum.hasMoreElements()) {
      pw.println("\t\t"+formalParametersEnum.nextElement());
    }
    pw.println("\tReturn_Type: "+getReturnType());
    pw.println("\tNumber_Of_Nodes: "+numberOfNodes());
    pw.println("\tNumber_Of_Edges: "+numberOfEdges());
    pw.println("\tInitial_Node: "+getInitialNode());
    pw.println("\tFinal_Node: "+getFinalNode());
    pw.println("");
    
    Enumeration cfgNodes = getAllNodes();
    while (cfgNodes.hasMoreElements()) {
      CfgNode nextCfgNode = (CfgNode)cfgNodes.nextElement();
      nextCfgNode.print(out);
      pw.println("");
    }
    // PrintWriter swallows IOExceptions, so checkError is the only sign of a failed write.
    if (pw.checkError()) {
      throw new IOException();
    }
    
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void print(String filename) throws IOException {
    // The file is closed even when printing throws.
    BufferedWriter out = new BufferedWriter(new FileWriter(filename)); 
    try {
      print(out);
    } finally {
      out.close();
    }
  }
  //-------------------------------------------------------------------




  //-------------------------------------------------------------------
  protected String getDotGraphAttributes() throws VisualizableException {
    // Builds Dot graph-attribute lines, leaving out a null initial node, final node, qualified
    // name, kind or policy, while the counts always appear; for example, initial ID 0 in a
    // three-node graph gives "start_node = 0;" and "node_count = 3;".
    String toReturn = "";
    if (getInitialNode() != null) {
      toReturn += "start_node = "+((CfgNode)getInitialNode()).getID()+";\n";
    }
    if (getFinalNode() != null) {
      toReturn += "exit_node = "+((CfgNode)getFinalNode()).getID()+";\n";
    }
    toReturn += "node_count = "+numberOfNodes()+";\n";
    toReturn += "edge_count = "+numberOfEdges()+";\n";
    if (getFullyQualifiedName() != null) {
      toReturn += "fully_qualified_name = \""+getFullyQualifiedName()+"\";\n";
    }
    if (getKind() != null) {
      toReturn += "kind = \""+getKind()+"\";\n";
    }
    if (getRefinementPolicy() != null) {
      toReturn += "refinement_policy = \""
        +getRefinementPolicy().getClass().getName()
        +"\";\n";
    }
    return toReturn;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void toDot(String filename) 
          throws IOException, VisualizableException {

    BufferedWriter out = new BufferedWriter(new FileWriter(filename)); 
    try {
      toDot(out);
    } finally {
      out.close();
    }
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void toDot(Writer out) 
          throws IOException, VisualizableException {
    Enumeration nodes = null;
    CfgNode n = null;
    Enumeration edges = null;
    CfgEdge e = null;
    
    // Nodes are written before edges; checkError at the end flushes the writer and reports any
    // write error PrintWriter swallowed.
    PrintWriter pw = new PrintWriter(out);
    pw.println("digraph \""+getName()+"\"");
    pw.println("{");
    pw.println(getDotGraphAttributes());
    
    nodes = getAllNodes();
    while (nodes.hasMoreElements()) {
      n = (CfgNode)nodes.nextElement();
      pw.println(n.toDot());
    }
    edges = getAllEdges();
    while (edges.hasMoreElements()) {
      e = (CfgEdge)edges.nextElement();
      pw.println(e.toDot());
    }
    pw.println("}");
    if (pw.checkError()) {
      throw new IOException();
    }
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public String getArtifactType() {
    return CFG_TYPE;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public String getArtifactExtension() {
    return CFG_EXTENSION;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public String getVisExtension() {
    return ".dot";
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public void visualize(String filename) 
          throws IOException, VisualizableException {
    BufferedWriter out = null;
    // Appends .dot only when missing, so "out" becomes "out.dot" and "out.dot" stays as it is.
    if (!filename.endsWith(getVisExtension())) {
      filename += getVisExtension();
    }
    out = new BufferedWriter(new FileWriter(filename));
    try {
      visualize(out);
    } finally {
      out.close();
    }
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public void visualize(Writer out) 
          throws VisualizableException, IOException {
    // Visualization is exactly the Dot output.
    toDot(out);
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public void makePersistent(String filename) 
          throws IOException, PersistenceException {
    
    // The file stream is closed even when serialization fails.
    BufferedOutputStream out = 
      new BufferedOutputStream(new FileOutputStream(filename)); 
    try {
      makePersistent(out);
    } finally {
      out.close();
    }
    
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public void makePersistent(OutputStream out) 
    throws IOException,
           PersistenceException {
    
    // Serializes everything reachable from this graph, so its nodes, annotations, parameters,
    // return type and policy must all be serializable; the stream is flushed but left open for the
    // caller.
    ObjectOutputStream objOut = new ObjectOutputStream(out);
    objOut.writeObject(this);
    objOut.flush();
    
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public static Object readPersistent(String filename) 
          throws IOException, PersistenceException {
    // The file is closed whether or not reading succeeds.
    BufferedInputStream in = 
      new BufferedInputStream(new FileInputStream(filename));
    Object toReturn = null;
    try {
      toReturn = readPersistent(in);
    } finally {
      in.close();
    }
    return toReturn;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
  public static Object readPersistent(InputStream in) 
    throws IOException, PersistenceException {

    // Anything that deserializes to something other than a Cfg, including null, is rejected with a
    // PersistenceException naming its class, and a class missing from the classpath is wrapped the
    // same way.
    ObjectInputStream objIn = new ObjectInputStream(in);
    Object toReturn = null;
    try {
      toReturn = objIn.readObject();
      if (!(toReturn instanceof Cfg)) {
          throw new PersistenceException("This is not a Cfg; "
                                         +"it is a "
                                         +(toReturn == null ? "null" : toReturn.getClass().getName())+".");
      }
    } catch (ClassNotFoundException cnfe) {
      throw new PersistenceException(cnfe);
    }
    return toReturn;
  }
  //-------------------------------------------------------------------

  //-------------------------------------------------------------------
    @Override
    public String toString() {
        // Returns the name, which may be null, so error messages that concatenate the graph show
        // that name.
        return getName();
    }
    //-------------------------------------------------------------------




  //-------------------------------------------------------------------
  private static boolean trace = false;
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  public static void setTrace(boolean toWhat) {
    trace = toWhat;
  }
  //-------------------------------------------------------------------
  
  //-------------------------------------------------------------------
  private static void trace(Object what) {
    if (trace) {
      System.out.println(what);
    }
  }
  //-------------------------------------------------------------------
  
}
