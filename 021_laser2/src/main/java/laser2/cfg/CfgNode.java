package laser2.cfg;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.cfg.CfgNodeInterface;
import laser2.graph.cfg.ExternalReference;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.LeftToRightEnumeration;
import laser2.util.VisualizableException;

public class CfgNode implements CfgNodeInterface{
	
	private static final long serialVersionUID = 291333700929321313L;

	/**
	 * The only edge kind createEdge accepts; copy also passes it to Cfg.createNode.
	 */
	public static final int LOCAL = 0;

	private Cfg myCfg;
	/**
	 * -1 until setID is called; destroy sets it back to -1.
	 */
	private int nodeID = -1;
	/**
	 * Holds CfgEdge objects. Duplicate checks use Vector.contains, and CfgEdge does not override
	 * equals, so two parallel edges between the same nodes are both kept.
	 */
	private Vector incomingEdges;
    
	private Vector outgoingEdges;
    private AnnotationTable annotations;
    private String nodeKind;
    private Vector actualParameters;
    private Object returnValue;
    /**
     * Copies the compound end's ID at link time and is -1 when there is no link. copy carries over
     * only this number, not the compoundEnd reference.
     */
    private int compoundEndID=-1;
    private CfgNode compoundEnd=null;
    /**
     * Nodes whose compoundEnd is this node. Only setCompoundEnd on those nodes and
     * removeAllCompoundStarts change it.
     */
    private Vector compoundStarts;
	
	private Vector externalReferences;

    /**
     * The null check runs before any field is set. The lists are created before addNode, so the
     * Cfg never sees a node without them.
     */
    private void init(Cfg theCfg) throws CfgError {
    	if (theCfg==null)
    	  throw new CfgError("The Cfg cannot be null.");
	    myCfg = theCfg;
	    incomingEdges = new Vector();
	    outgoingEdges = new Vector();
	    actualParameters = new Vector();
	    externalReferences = new Vector();
	    compoundStarts = new Vector();
	    theCfg.addNode(this);
	}
	protected CfgNode(Cfg theCfg) throws CfgError {
		init(theCfg);
	}
		/**
		 * The table is created on first add; the other annotation methods treat a null table as
		 * having no annotations.
		 */
		public boolean addAnnotation(Annotation annotation){
			if (annotations==null){
				annotations = new AnnotationTable();
			}
			return annotations.addAnnotation(annotation);
		}
		
		public Enumeration getAnnotations(Class query, 
				boolean subclassAllowed){
			Enumeration toReturn = null;
			if (annotations==null){
				toReturn = new EmptyEnumeration();
			} else {
				toReturn = annotations.getAnnotations(query, subclassAllowed);
			}
			return toReturn;
		}
		
		public Enumeration getAllAnnotations(){
			Enumeration toReturn = null;
			if (annotations==null){
				toReturn = new EmptyEnumeration();
			} else {
				toReturn = annotations.getAllAnnotations();
			}
			return toReturn;
		}
		public boolean removeAnnotation(Annotation annotation){
			boolean removed = false;
			if (annotations!=null){
				removed = annotations.removeAnnotation(annotation);
			}
			return removed;
		}
		
		public void removeAnnotations(Class query, boolean subclassAllowed){
			if (annotations!=null){
				annotations.removeAnnotations(query, subclassAllowed);
			}
		}
		
		public void removeAllAnnotations(){
			if (annotations!=null){
				annotations.removeAllAnnotations();
			}
		}
		
		public int numberOfAnnotations(Class query, boolean subclassAllowed){
			int toReturn=0;
			if (annotations!=null){
				toReturn = annotations.numberOfAnnotations(query,subclassAllowed);
			}
			return toReturn;
		}
		
		/**
		 * A new empty filter table each time; copy uses it when it copies annotations into the new
		 * node.
		 */
		public Hashtable getFilters(){
			return new Hashtable();
		}
		
		public void copyInto(Annotatable container, Hashtable filters){
			if (annotations!=null){
				annotations.copyInto(container,filters);
			}	
		}
	
	public GraphInterface getGraph() {
	    return myCfg;
	}

	public int getID() {
	    return nodeID;
	}
	/**
	 * Compares by identity with the graph's initial node. The node must still belong to a graph,
	 * because destroy sets myCfg to null.
	 */
	public boolean isInitialNode(){
		if (getGraph().getInitialNode()==this)
			return true;
		else 
			return false;
	}

	public boolean isFinalNode(){
		if (getGraph().getFinalNode()==this)
			return true;
		else 
			return false;
	}
	/**
	 * The cast requires a CfgNode destination. The CfgEdge constructor throws CfgError if the
	 * destination is in a different Cfg, and in that case no list is changed.
	 */
	public GraphEdgeInterface createEdge(int kind, GraphNodeInterface destinationNode) throws CfgError{
		CfgEdge newEdge = null;
        if (kind == LOCAL) {
			newEdge = new CfgEdge(this,(CfgNode)destinationNode);
			return newEdge;
		} else {
			throw new CfgError("Unknown edge kind: "+kind);
		}
	}
	/**
	 * An edge that touches neither endpoint returns false and nothing is changed. A CfgError from
	 * either endpoint's list, raised by destroy, also becomes false.
	 */
	public boolean removeEdge(GraphEdgeInterface theEdge) {
		boolean result = false;
		if (theEdge.getSourceNode() == this || theEdge.getDestinationNode() == this) {
		    try {
				((CfgEdge)theEdge).destroy(); 
				result = true;
			} catch (CfgError ce) {
				result = false;
			}
		}
			return result;
	}

	public Enumeration getPredecessorEdges() {
		return incomingEdges.elements();
	}

	public Enumeration getSuccessorEdges() {
		return outgoingEdges.elements();
	}

	public Enumeration getPredecessorNodes() {
		return new PredecessorNodeEnumeration(getPredecessorEdges());
	}

	public Enumeration getSuccessorNodes() {
		return new SuccessorNodeEnumeration(getSuccessorEdges());
	}

	
	public int numberOfPredecessors() {
	    return incomingEdges.size();
	}
	
	public int numberOfSuccessors() {
	    return outgoingEdges.size();
	}



	/**
	 * Stored in upper case, so "call" is kept as "CALL"; a null argument throws
	 * NullPointerException.
	 */
	public void setNodeKind(String theNodeKind) {
    	nodeKind=theNodeKind.toUpperCase();
	 }

	public String getNodeKind() {
    	return nodeKind;
 	}

	public void addParameter(Object param) {
    	actualParameters.add(param);
	}
	
	/**
	 * Vector.remove takes out only the first equal element; if the same parameter was added twice,
	 * one copy stays.
	 */
	public void removeParameter(Object param){
		actualParameters.remove(param);
	}

	public Enumeration getParameters() {
		return new LeftToRightEnumeration(actualParameters);
	}

	public int numberOfParameters() {
	    return actualParameters.size();
	}

	public Object getReturnValue() {
	    return returnValue;
	}

	public void setReturnValue(Object returnValue) {
		this.returnValue=returnValue;
	}

	/**
	 * The old end drops this node from its starts before the new end is checked. A null argument
	 * clears the link. Example: A.setCompoundEnd(B) followed by A.setCompoundEnd(C) takes A out of
	 * B's starts, adds A to C's starts, and sets compoundEndID to C's ID.
	 */
	public void setCompoundEnd(CfgNodeInterface node) throws CfgError {
	    CfgNode theCompoundEnd = (CfgNode)node;
	    if (compoundEnd!=null)
	    	compoundEnd.removeCompoundStart(this);
		if (theCompoundEnd==null)
			unsetCompoundEnd();
		else if (theCompoundEnd.getGraph()!=getGraph())
			throw new CfgError("Compound End "+node+" and "+this+" are not in the same Cfg");
		else {
			compoundEnd=theCompoundEnd;
			// This ID is a snapshot; a later setID on the end node does not update it.
			setCompoundEndID(theCompoundEnd.getID());
			theCompoundEnd.addCompoundStart(this);
		}
	}

	public CfgNodeInterface getCompoundEnd() {
	    return compoundEnd;
	}
	   
	public void addExternalReference(ExternalReference theRef) {
		externalReferences.add(theRef);
	}
	
	public void removeExternalReference(ExternalReference theRef){
		externalReferences.remove(theRef);
	}
    
	public Enumeration getExternalReferences() {
		return new LeftToRightEnumeration(externalReferences);
	}
	public int numberOfExternalReferences() {
	    return externalReferences.size();
	}
	
	/**
	 * Links are undone in this order: edges, then this node's own compound end, then the starts
	 * that point here. The graph and ID are cleared only after all links are gone.
	 */
	protected void destroy() throws CfgError{
	    removeAllPredecessors();
	    removeAllSuccessors();
	    setCompoundEnd(null);
	    removeAllCompoundStarts();
	    myCfg = null;
		setID(-1);
	}

	public void setID(int toWhat){
		nodeID = toWhat; 
	}
	
	protected void addIncomingEdge(CfgEdge incoming) {
		if (!incomingEdges.contains(incoming)) {
	    incomingEdges.addElement(incoming);
		}
	}
	
	protected void addOutgoingEdge(CfgEdge outgoing) {
	    if (!outgoingEdges.contains(outgoing)) {
	    outgoingEdges.addElement(outgoing);
		}
	}

	/**
	 * removeElement takes out the first equal element and returns false if there is none, and that
	 * false causes the throw.
	 */
	protected void removeIncomingEdge(CfgEdge incoming) throws CfgError {
	    if (!incomingEdges.removeElement(incoming))
	    	throw new CfgError("Edge "+incoming+" is not an incoming edge of "+this);
	}

	protected void removeOutgoingEdge(CfgEdge outgoing) throws CfgError {
	    if (!outgoingEdges.removeElement(outgoing))
	    	throw new CfgError("Edge "+outgoing+" is not an outgoing edge of "+this);
	}

	/**
	 * Takes out only the first incoming edge whose source is theNode. The edge object and
	 * theNode's outgoing list are left alone. Example: with two parallel edges from P, the first
	 * call removes one and the second call removes the other.
	 */
	protected void removePredecessor(CfgNode theNode) throws CfgError {
	    int i=0;
	    CfgEdge edge = null;
	    while (i<incomingEdges.size()) {
	    	edge = (CfgEdge)incomingEdges.elementAt(i);
	    	if (edge.getSourceNode()==theNode) {
	    		incomingEdges.removeElementAt(i);
	    		return;
	    	}
	    	i++;
	    }
    	throw new CfgError("Node "+theNode+" is not a predecessor of "+this);   
    }

	protected void removeSuccessor(CfgNode theNode) throws CfgError {
	     int i=0;
	     CfgEdge edge = null;
	     while (i<outgoingEdges.size()) {
	     	edge = (CfgEdge)outgoingEdges.elementAt(i);
	     	if (edge.getDestinationNode()==theNode) {
	     	    outgoingEdges.removeElementAt(i);
	     	    return;
	     	}
	     	i++;
	     }
    	throw new CfgError("Node "+theNode+" is not a successor of "+this);   
    }
	/**
	 * For each incoming edge, one outgoing entry is taken out of its source node. This node's own
	 * list is then replaced as a whole. The loop reads incomingEdges, which the loop never
	 * changes. A CfgError is rethrown as laser2.util.InternalError, which must be unchecked
	 * because this method declares no throws.
	 */
	public void removeAllPredecessors() {
		CfgNode pred = null;
    	Enumeration predecessors = this.getPredecessorNodes();
    	while (predecessors.hasMoreElements()) {
    		pred = (CfgNode)predecessors.nextElement();
    		try {
				pred.removeSuccessor(this);
			} catch (CfgError e) {
			    throw new laser2.util.InternalError("Error during remove of node "+this+"\n"+
		    			"from its predecessor"+pred+"\n"+"This should not have happened."+
		    			" Aborting.",this,e);
			}
    	}
    	// Replacing the Vector rather than clearing it means any enumeration already taken from
    	// getPredecessorEdges keeps the old contents.
    	incomingEdges = new Vector();
	}

	public void removeAllSuccessors() {
		CfgNode succ = null;
	    Enumeration successors = this.getSuccessorNodes();
	    while (successors.hasMoreElements()) {
	    	succ = (CfgNode)successors.nextElement();
	    	try {
				succ.removePredecessor(this);
			} catch (CfgError e) {
				throw new laser2.util.InternalError("Error during remove of node "+this+"\n"+
			    			"from its successor"+succ+"\n"+"This should not have happened."+
			    			" Aborting.",this,e);
			}
	    }
	    // Like removeAllPredecessors: each successor's incoming entry goes first, then this node's
	    // outgoing list is replaced.
	    outgoingEdges = new Vector();
	}
	
	public int getCompoundEndID() {
		return compoundEndID;
	}
	protected void setCompoundEndID(int compoundEndID) {
		this.compoundEndID = compoundEndID;
	}
	
	/**
	 * Clears the reference and sets the ID to -1, but leaves the old end's compoundStarts
	 * untouched. setCompoundEnd removes that entry first, and removeAllCompoundStarts clears the
	 * whole list after its loop.
	 */
	protected void unsetCompoundEnd(){
		 compoundEnd=null;
		 setCompoundEndID(-1);
	}
	
	
	/**
	 * A null start or a start from another Cfg throws; a start already in the list is not added
	 * again.
	 */
	protected void addCompoundStart(CfgNodeInterface compoundStart) throws CfgError {
		if(compoundStart==null)
			throw new CfgError("Compound Start cannot be null.");
		else if (compoundStart.getGraph()!=getGraph())
			throw new CfgError("Compound Start "+compoundStart+" and "+this+" are not in the same Cfg");
		else if(!compoundStarts.contains(compoundStart))
			compoundStarts.addElement(compoundStart);
	}
	
	protected void removeCompoundStart(CfgNodeInterface compoundStart) {
		compoundStarts.removeElement(compoundStart);
	}
	
	/**
	 * Each start's link is cleared inside the loop, and the list is cleared once after it.
	 * unsetCompoundEnd does not touch this list, so the enumeration is not changed while it runs.
	 */
	protected void removeAllCompoundStarts() {
		Enumeration allCompoundStarts = getCompoundStarts();
		while(allCompoundStarts.hasMoreElements()){
			CfgNode theCompoundStart = (CfgNode)allCompoundStarts.nextElement();
			theCompoundStart.unsetCompoundEnd();
		}
		compoundStarts.clear();
	}
	
	
    public Enumeration getCompoundStarts(){
    	return compoundStarts.elements();
    }
    
    public int numberOfCompoundStarts(){
    	return compoundStarts.size();
    }
	
	
	/**
	 * Makes a node in the new Cfg with the same kind, ID and compoundEndID. Edges and the
	 * compoundEnd reference are not copied, and CfgEdge.copy later finds endpoints by these kept
	 * IDs. Parameters and the return value are shared by reference, while external references are
	 * cloned. The source must have a node kind, because setNodeKind calls toUpperCase on it.
	 */
	protected GraphNodeInterface copy(GraphInterface newGraph) throws CfgError{
	    Cfg newCfg = (Cfg)newGraph;

		CfgNode newNode = (CfgNode)newCfg.createNode(CfgNode.LOCAL);
		newNode.setNodeKind(this.getNodeKind());
		newNode.setID(this.getID());
		newNode.setCompoundEndID(this.getCompoundEndID());
		Enumeration actuals = getParameters();
		while (actuals.hasMoreElements())
			newNode.addParameter(actuals.nextElement());
		newNode.setReturnValue(this.getReturnValue());
		for (int i=0;i<this.externalReferences.size();i++) {
				ExternalReference extRef = (ExternalReference)externalReferences.elementAt(i);
					newNode.addExternalReference((ExternalReference)(extRef).clone());
				}
		
		if (annotations!=null){
			// The table is copied with newNode as its owner and an empty filter set.
			newNode.annotations = 
				annotations.copy(newNode,this.getFilters());
		}
		return newNode;
	}

	/**
	 * Example: ID 4 and kind "CALL" give "4 CALL".
	 */
	public String getReadableLabel(){
		return getID()+" "+getNodeKind();
	}
		
	/**
	 * The PrintWriter is opened with autoflush, so each println is flushed at once. isInitialNode
	 * and isFinalNode need the node to still be in a graph.
	 */
	public void print(Writer out) throws IOException {
		PrintWriter pw = new PrintWriter(out,true);
		pw.println("CFG_Node: "+getID());
		pw.println("	Node_Kind: "+getNodeKind());
		pw.println("	Is_Initial_Node: "+ isInitialNode());
		pw.println("	Is_Final_Node: "+ isFinalNode());
		pw.println("	Compound_Starts:");
		Enumeration compoundStartsEnum = getCompoundStarts();
		while (compoundStartsEnum.hasMoreElements())
			pw.println("		"+compoundStartsEnum.nextElement());
		pw.println("	Compound_End: "+getCompoundEnd());
		pw.println("	Actual_Parameters:");
		Enumeration actualParametersEnum = getParameters();
		while (actualParametersEnum.hasMoreElements())
			pw.println("		"+actualParametersEnum.nextElement());
		pw.println("	Return_Value: "+getReturnValue());
		pw.println("	External_References:");
		Enumeration externalReferencesEnum = getExternalReferences();
		while (externalReferencesEnum.hasMoreElements())
			pw.println("		"+externalReferencesEnum.nextElement());
		pw.println("	Predecessor_Nodes:");
		Enumeration predecessorNodes = getPredecessorNodes();
		while(predecessorNodes.hasMoreElements())
			pw.println("		"+predecessorNodes.nextElement());
		pw.println("	Successor_Nodes:");
		Enumeration successorNodes = getSuccessorNodes();
		while(successorNodes.hasMoreElements())
			pw.println("		"+successorNodes.nextElement());
	}
	
	/**
	 * Example: ID 4, kind "CALL", the initial node, and compound start 2 give node_ID = 4,
	 * stmt_kind = "CALL", label = "4 CALL", shape = triangle, compound_start = 2.
	 */
	protected String getDotNodeAttributes()
		throws VisualizableException {
		String toReturn="";
	    toReturn+="node_ID = "+getID()+", stmt_kind = \""+getNodeKind()+"\""+
	    		", label = \""+getReadableLabel()+"\"";
	    
	    if (isInitialNode()||isFinalNode())
	    	toReturn+=", shape = triangle";
	    
	    Enumeration refs = getExternalReferences();
	    ExternalReference nextRef;
	    
	    while(refs.hasMoreElements()){
	    	nextRef = (ExternalReference)refs.nextElement();
	    	toReturn+=", "+nextRef.toDot();
	    }
	    
	    Enumeration compoundStartsEnum = getCompoundStarts();
	    CfgNode nextCompoundStart;
	    while (compoundStartsEnum.hasMoreElements()){
	    	nextCompoundStart = (CfgNode) compoundStartsEnum.nextElement();
	    	toReturn+=", compound_start = "+nextCompoundStart.getID();
	    }
	    
	    if (getCompoundEnd()!=null)
	    	toReturn+=", compound_end = "+((CfgNode)getCompoundEnd()).getID();

	    return toReturn;
	}
	
	/**
	 * Example: ID 4 gives " 4 [ node_ID = 4, ... ];".
	 */
	public String toDot() throws VisualizableException {
	    String dot=" "+getID();
	    dot+=" [ "+getDotNodeAttributes()+" ];";
	    return dot;
	}
	
	/**
	 * The ID appears twice, because getReadableLabel also starts with the ID: "CfgNode 4 4 CALL".
	 */
	public String toString() {
		return "CfgNode "+this.getID()+
			" "+this.getReadableLabel();
	}
}
