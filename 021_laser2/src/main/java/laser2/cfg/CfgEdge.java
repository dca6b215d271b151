package laser2.cfg;

import java.util.Enumeration;
import java.util.Hashtable;

import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.cfg.CfgEdgeInterface;
import laser2.graph.cfg.CfgInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.VisualizableException;

public class CfgEdge implements CfgEdgeInterface {
	private static final long serialVersionUID = 5136538529603923458L;
	/**
	 * The only kind CfgNode.createEdge accepts; any other value makes it throw CfgError.
	 */
	public static final int LOCAL= 0;
	CfgNode sourceNode;
	CfgNode destinationNode;
	/**
	 * Stays -1 until setID is called, and destroy sets it back to -1; getDotEdgeAttributes leaves
	 * out edge_ID while it is negative.
	 */
	private int edgeID = -1;
	/**
	 * Null until the first addAnnotation; each read or remove method checks for null and returns
	 * an empty result.
	 */
	private AnnotationTable annotations;
	
	/**
	 * The graph check runs before either node list is changed, so a CfgError leaves both nodes as
	 * they were. The add methods skip an edge object already in the list.
	 */
	private void init(CfgNode sourceNode, CfgNode destinationNode) throws CfgError{
	    if (sourceNode.getGraph() != destinationNode.getGraph())
		throw new CfgError("The source node, "+sourceNode+", and destination node, "+destinationNode+", are in different CFGs.");
	    this.sourceNode = sourceNode;
	    this.destinationNode = destinationNode;
	    this.sourceNode.addOutgoingEdge(this);
	    this.destinationNode.addIncomingEdge(this);
	}
	/**
	 * Protected: edges are made through CfgNode.createEdge, which checks the kind first.
	 */
	protected CfgEdge(CfgNode sourceNode, CfgNode destinationNode) throws CfgError {
		init(sourceNode, destinationNode);
	}
	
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
	 * Returns a new empty table on each call; copy passes it as the filter set when it copies
	 * annotations.
	 */
	public Hashtable getFilters(){
		return new Hashtable();
	}
	
	public void copyInto(Annotatable container, Hashtable filters){
		if (annotations!=null){
			annotations.copyInto(container,filters);
		}	
	}
	
	public int getID() {
	    return edgeID;
	}
	
	public GraphNodeInterface getSourceNode() {
	    return sourceNode;
	}
	public GraphNodeInterface getDestinationNode() {
	    return destinationNode;
	}
	public CfgInterface getCfg() {
	    return (CfgInterface)getSourceNode().getGraph();
	}

	/**
	 * Each side removes this edge object from its list, so a parallel edge between the same two
	 * nodes stays. If the source does not hold this edge, this throws before the destination or
	 * the ID is changed.
	 */
	protected void destroy() throws CfgError{
	    CfgNode srcNode = (CfgNode)getSourceNode();
	    CfgNode destNode = (CfgNode)getDestinationNode();
	    srcNode.removeOutgoingEdge(this);
	    destNode.removeIncomingEdge(this);
	    setID(-1);
	}

	protected void setID(int toWhat) {
		edgeID = toWhat; 
	}


	/**
	 * The target Cfg must already hold nodes with the same IDs as this edge's endpoints.
	 * CfgNode.copy keeps node IDs, so nodes are copied before edges. createEdge registers the new
	 * edge with the new nodes, and the old edge's ID and annotations are then carried over.
	 */
	protected GraphEdgeInterface copy(GraphInterface graph) throws CfgError {
	    Cfg cfg = (Cfg)graph;

	    CfgNode sourceNode = (CfgNode)cfg.getNodeWithID(this.getSourceNode().getID());
	    CfgNode destinationNode = (CfgNode)cfg.getNodeWithID(this.getDestinationNode().getID());
	    CfgEdge newEdge = (CfgEdge)sourceNode.createEdge(CfgEdge.LOCAL, destinationNode);
	    newEdge.setID(this.getID());
	    this.copyInto(newEdge,newEdge.getFilters());
	    return newEdge;
	}
	
	
	/**
	 * Example: an edge with ID 7 gives "edge_ID = 7", and an edge with ID -1 gives an empty
	 * string.
	 */
	protected String getDotEdgeAttributes() throws VisualizableException {
		String toReturn = "";
	    if (getID()>=0) 
	    	toReturn+="edge_ID = "+getID();
		return toReturn;
	}
	

	/**
	 * Example: source node 3, destination node 5 and ID 7 give " 3 -> 5 [ edge_ID = 7 ];". With no
	 * ID the result is " 3 -> 5 [  ];".
	 */
	public String toDot() throws VisualizableException {
	    String dot=" "+sourceNode.getID()+" -> "+destinationNode.getID();
	    dot+=" [ "+getDotEdgeAttributes()+" ];";
	    return dot;
	}

}
