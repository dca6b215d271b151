package laser2.flavers.nodetuplegraph;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.VisualizableException;

/**
 * A directed edge of a NodeTupleGraph.
 */
public class NodeTupleGraphEdge implements Serializable,Annotatable
{
    /**
     * The node from which this edge originates.
     *
     * @serial
     */
    private NodeTupleGraphNode sourceNode_;
    /**
     * The node at which this edge terminates.
     *
     * @serial
     */
    private NodeTupleGraphNode destinationNode_;
    /**
     * The annotations on this <code>NodeTupleGraphEdge</code>.
     */
    private AnnotationTable annotations_;
    /**
     * Initializes the edge.
     * @param fromNode  The node from which this edge originates.
     * @param toNode  The node at which this edge terminates.
     */
    private void init(NodeTupleGraphNode fromNode,NodeTupleGraphNode toNode)
	throws NodeTupleGraphError
    {
	if(fromNode.getNodeTupleGraph()!=toNode.getNodeTupleGraph())
	    throw new NodeTupleGraphError("The source node, "+fromNode+", and destination node, "+toNode+", are in different NodeTupleGraphs.");
	this.sourceNode_=fromNode;
	this.destinationNode_=toNode;
	this.sourceNode_.addOutgoingEdge(this);
  	this.destinationNode_.addIncomingEdge(this);
    }
    /**
     * Protected constructor.
     * @param fromNode  The node from which this edge originates.
     * @param toNode  The node at which this edge terminates.
     */
    protected NodeTupleGraphEdge(NodeTupleGraphNode fromNode,NodeTupleGraphNode toNode)
	throws NodeTupleGraphError
    {
	init(fromNode,toNode);
    }
    /**
     * Retrieves the node from which this edge originates.
     */
    public NodeTupleGraphNode getSourceNode()
    {
	return this.sourceNode_;
    }
    /**
     * Retrieves the node at which this edge terminates.
     */
    public NodeTupleGraphNode getDestinationNode()
    {
	return this.destinationNode_;
    }
    /****************** Methods for Annotatable **********************/
    public boolean addAnnotation(Annotation annotation)
    {
	if(this.annotations_==null)
	    this.annotations_=new AnnotationTable();
	return this.annotations_.addAnnotation(annotation);
    }
    public Enumeration getAnnotations(Class query,boolean subclasses)
    {
	Enumeration toReturn=null;
	if(this.annotations_==null)
	    toReturn=new EmptyEnumeration();
	else
	    toReturn=this.annotations_.getAnnotations(query,subclasses);
	return toReturn;
    }
    public Enumeration getAllAnnotations()
    {
	Enumeration toReturn=null;
	if(this.annotations_==null)
	    toReturn=new EmptyEnumeration();
	else
	    toReturn=this.annotations_.getAllAnnotations();
	return toReturn;
    }
    public boolean removeAnnotation(Annotation annotation)
    {
	boolean removed=false;
	if(this.annotations_!=null)
	    removed=this.annotations_.removeAnnotation(annotation);
	return removed;
    }
    public void removeAnnotations(Class query,boolean subclasses)
    {
	if(this.annotations_!=null)
	    this.annotations_.removeAnnotations(query,subclasses);
    }
    public void removeAllAnnotations()
    {
	if(this.annotations_!=null)
	    this.annotations_.removeAllAnnotations();
    }
    public int numberOfAnnotations(Class query,boolean subclasses)
    {
	int count=0;
	if(this.annotations_!=null)
	    count=this.annotations_.numberOfAnnotations(query,subclasses);
	return count;
    }
    public Hashtable getFilters()
    {
	return new Hashtable();
    }
    public void copyInto(Annotatable container,Hashtable filters)
    {
	if(this.annotations_!=null)
	    this.annotations_.copyInto(container,filters);
    }
    /****************** Methods for Visualizable **********************/
    protected String getDotEdgeAttributes()
	throws VisualizableException
    {
	return "";
    }
    public String toDot()
	throws VisualizableException
    {
	String dot=" "+getSourceNode().getID()+" -> "+getDestinationNode().getID();
	dot+=" [ "+getDotEdgeAttributes()+" ];";
	return dot;
    }
}
