package laser2.flavers.nodetuplegraph;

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
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import laser2.artifact.ArtifactInterface;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.EmptyEnumeration;
import laser2.util.PersistenceException;
import laser2.util.Queue;
import laser2.util.VisualizableException;

/**
 * A NodeTupleGraph consists of pairs of a TfgNodeInterface and a Tuple that
 * corresponds to an abstraction of all possible states of the program that
 * would satisfy that tuple when that node is executed.
 */
public class NodeTupleGraph implements Annotatable,ArtifactInterface
{
    public static final String NODE_TUPLE_GRAPH_TYPE="ntg";
    public static final String NODE_TUPLE_GRAPH_EXTENSION=".ntg";
    public static final String DEFAULT_NAME="node_tuple_graph";
    /**
     * The TfgInterface from which this NodeTupleGraph is constructed.
     */
    private TfgInterface graph_;
    /**
     * The TupleManager with which this NodeTupleGraph is constructed.
     */
    private TupleManager manager_;
    /**
     * The <code>NodeTupleGraphNode</code> at which control starts.
     */
    private NodeTupleGraphNode initialNode_;
    /**
     * The final <code>NodeTupleGraphNode</code>s in this graph.
     */
    private ArrayList finalNodes_;
    /**
     * All of the <code>NodeTupleGraphNode</code>s in this graph.
     */
    private ArrayList allNodes_;
    /**
     * The annotations on this <code>NodeTupleGraph</code>.
     */
    private AnnotationTable annotations_;
    /**
     * The name of this NodeTupleGraph.
     */
    private String name_;
    /**
     * Constructs the NodeTupleGraph using the default name of "node_tuple_graph".
     * @param analysis  The analysis that holds the TFG and Tuple Manager to use.
     * @throws NodeTupleGraphError  If this NodeTupleGraph could not be created,
     *  for instance because the TFG could not be accessed.
     */
    public NodeTupleGraph(AbstractAnalysisProblem analysis)
	throws NodeTupleGraphError
    {
	this(analysis,"node_tuple_graph");
    }
    /**
     * Constructs the NodeTupleGraph with the given name.
     * @param analysis  The analysis that holds the TFG and Tuple Manager to use.
     * @param name  The name of this node tuple graph, <code>null</code>
     *  prohibited.
     * @throws NodeTupleGraphError  If this NodeTupleGraph could not be created,
     *  for instance because the TFG could not be accessed.
     */
    public NodeTupleGraph(AbstractAnalysisProblem analysis,String name)
	throws NodeTupleGraphError
    {
	initialize(analysis,name);
    }
    /**
     * Initializes this object by constructing the Node Tuple Graph.
     * @param analysis  The analysis that holds the TFG and Tuple Manager to use.
     * @param name  The name of this NodeTupleGraph.
     * @throws NodeTupleGraphError  If this NodeTupleGraph could not be created,
     *  for instance because the TFG could not be accessed.
     */
    private void initialize(AbstractAnalysisProblem analysis,String name)
	throws NodeTupleGraphError
    {
	this.name_=name;
	try
	{
	    this.graph_=analysis.getTfg();
	    this.manager_=analysis.getTupleManager();
	}
	catch(AnalysisException e)
	{
	    throw new NodeTupleGraphError(e);
	}
	if(graph_.numberOfTasks()>1&&!graph_.doneMIPEdges())
	    System.err.println("WARNING: TFG has more than one task, but MIP edges have not been added.");
	this.finalNodes_=new ArrayList();
	this.allNodes_=new ArrayList();
	buildNodeTupleGraph();
    }
    /**
     * Builds the nodes and edges of the Node Tuple Graph.
     */
    private void buildNodeTupleGraph()
	throws NodeTupleGraphError
    {
	Hashtable[] mapping=new Hashtable[graph_.numberOfNodes()];
	for(int i=0;i<mapping.length;i++)
	    mapping[i]=new Hashtable();
	TfgNodeInterface initialNode=(TfgNodeInterface)graph_.getInitialNode();
        Tuple initialTuple=manager_.getInitialTuple();
	initialNode_=getNodeTupleGraphNode(mapping,initialNode,initialTuple);
	for(int i=0;i<allNodes_.size();i++)
	{
 	    NodeTupleGraphNode currentNodeTuple=(NodeTupleGraphNode)allNodes_.get(i);
	    TfgNodeInterface currentNode=currentNodeTuple.getTfgNode();
	    Tuple currentTuple=currentNodeTuple.getTuple();
	    Enumeration nextNodes=new SuccessorNodeEnumeration(currentNode.getSuccessorEdges());
	    while(nextNodes.hasMoreElements())
	    {
		TfgNodeInterface nextNode=(TfgNodeInterface)nextNodes.nextElement();
		Iterator nextTuples=manager_.getNextTuples(currentTuple,nextNode).iterator();
		while(nextTuples.hasNext())
		{
		    Tuple nextTuple=(Tuple)nextTuples.next();
		    NodeTupleGraphNode nextNodeTuple=getNodeTupleGraphNode(mapping,nextNode,nextTuple);
		    currentNodeTuple.createEdge(nextNodeTuple);
		}
	    }
	}
    }
    /**
     * Retrieves or creates the single NodeTupleGraphNode with the given node
     * and tuple if no such node has been created yet.
     *
     * @param mapping  For each TfgNodeInterface ID, a mapping from Tuples to
     *  NodeTupleGraphNodes.
     * @param node  The TfgNodeInterface for which to find a node tuple graph
     *   node.
     * @param tuple  The tuple for which to find a node tuple graph node.
     */
    private NodeTupleGraphNode getNodeTupleGraphNode(Hashtable[] mapping,TfgNodeInterface node,Tuple tuple)
	throws NodeTupleGraphError
    {
 	NodeTupleGraphNode toReturn=(NodeTupleGraphNode)mapping[node.getID()].get(tuple);
	if(toReturn==null)
	{
	    toReturn=new NodeTupleGraphNode(this,node,tuple);
	    mapping[node.getID()].put(tuple,toReturn);
	    toReturn.setID(allNodes_.size());
	    allNodes_.add(toReturn);
	    if(toReturn.getTfgNode().isFinalNode())
	    {
		finalNodes_.add(toReturn);
	    }
	}
	return toReturn;
    }
    /**
     * Retrieves the <code>NodeTupleGraphNode</code> at which control starts.
     */
    public NodeTupleGraphNode getInitialNode()
    {
	return this.initialNode_;
    }
    /**
     * Gets an unmodifiable <code>List</code> of the <code>NodeTupleGraphNode</code>s
     * that satisfy <code>NodeTupleGraphNode.isFinalNode</code>.
     */
    public List getFinalNodes()
    {
	return Collections.unmodifiableList(this.finalNodes_);
    }
    /**
     * Gets the Tuple Manager with which this Node Tuple Graph was built.
     */
    public TupleManager getTupleManager()
    {
	return this.manager_;
    }
    /**
     * Gets an unmodifiable list of all of the edges of this graph.
     */
    public List getAllEdges()
    {
	ArrayList toReturn=new ArrayList();
	Iterator nodes=getAllNodes().iterator();
	while(nodes.hasNext())
	{
	    toReturn.addAll(((NodeTupleGraphNode)nodes.next()).getSuccessorEdges());
	}
	return Collections.unmodifiableList(toReturn);
    }
    /**
     * Gets an unmodifiable list of all of the nodes of this graph.
     */
    public List getAllNodes()
    {
	return Collections.unmodifiableList(this.allNodes_);
    }
    /**
     * The number of nodes in this Node Tuple Graph.
     */
    public int numberOfNodes()
    {
	return this.allNodes_.size();
    }
    /**
     * Refines the Node Tuple Graph using a <code>RefinementPolicyInterface</code>.
     * <code>RefinementPolicyInterface.initialize</code> is called prior to
     * refining anything.
     * @param policy  The policy for refining this Node Tuple Graph.
     * @throws NodeTupleGraphError  If the <code>RefinementPolicyInterface</code>
     *   did not keep at least the initial node.
     */
    public void refine(RefinementPolicyInterface policy)
	throws NodeTupleGraphError
    {
	policy.initialize(this);
	if(!policy.toBeModeled(getInitialNode()))
	    throw new NodeTupleGraphError("Initial Node must be kept by Refinement Policy");
	//Compute, for each node, the modeled nodes reachable through unmodeled ones.
	BitSet[] newEdges=new BitSet[numberOfNodes()];
	Queue worklist=new Queue(numberOfNodes());
	BitSet onWorklist=new BitSet(numberOfNodes());
	//Place all nodes on the worklist in reverse order.
	for(int i=numberOfNodes()-1;i>=0;i--)
	{
	    NodeTupleGraphNode currentNode=(NodeTupleGraphNode)allNodes_.get(i);
	    worklist.enqueue(currentNode);
	    onWorklist.set(i);
	    newEdges[i]=new BitSet(numberOfNodes());
	    Iterator successorEdges=currentNode.getSuccessorEdges().iterator();
	    while(successorEdges.hasNext())
	    {
		NodeTupleGraphEdge successorEdge=(NodeTupleGraphEdge)successorEdges.next();
		NodeTupleGraphNode successorNode=successorEdge.getDestinationNode();
		if(policy.toBeModeled(successorNode))
		    newEdges[i].set(successorNode.getID());
	    }
	}
	while(!worklist.isEmpty())
	{
	    NodeTupleGraphNode currentNode=(NodeTupleGraphNode)worklist.dequeue();
	    onWorklist.clear(currentNode.getID());
	    BitSet oldSuccessors=newEdges[currentNode.getID()];
	    BitSet newSuccessors=new BitSet(numberOfNodes());
	    Iterator successorEdges=currentNode.getSuccessorEdges().iterator();
	    while(successorEdges.hasNext())
	    {
		NodeTupleGraphEdge successorEdge=(NodeTupleGraphEdge)successorEdges.next();
		NodeTupleGraphNode successorNode=successorEdge.getDestinationNode();
		if(policy.toBeModeled(successorNode))
		    newSuccessors.set(successorNode.getID());
		else
		    newSuccessors.or(newEdges[successorNode.getID()]);
	    }
	    if(!oldSuccessors.equals(newSuccessors))
	    {
		newEdges[currentNode.getID()]=newSuccessors;
		Iterator predecessorEdges=currentNode.getPredecessorEdges().iterator();
		while(predecessorEdges.hasNext())
		{
		    NodeTupleGraphEdge predecessorEdge=(NodeTupleGraphEdge)predecessorEdges.next();
		    NodeTupleGraphNode predecessorNode=predecessorEdge.getSourceNode();
		    if(!onWorklist.get(predecessorNode.getID()))
		    {
			onWorklist.set(predecessorNode.getID());
			worklist.enqueue(predecessorNode);
		    }
		}
	    }
	}
	ArrayList oldAllNodes=allNodes_;
	allNodes_=new ArrayList();
	finalNodes_=new ArrayList();
	//Remove the edges of all nodes in the old list.
	Iterator nodes=oldAllNodes.iterator();
	while(nodes.hasNext())
	{
	    NodeTupleGraphNode node=(NodeTupleGraphNode)nodes.next();
	    node.removeAllEdges();
	}
	//Add only the ones to be modeled per the
	//refinement policy.
	Iterator remainingNodes=oldAllNodes.iterator();
	while(remainingNodes.hasNext())
	{
	    NodeTupleGraphNode currentNode=(NodeTupleGraphNode)remainingNodes.next();
	    if(policy.toBeModeled(currentNode))
	    {
		allNodes_.add(currentNode);
		if(currentNode.isFinalNode())
		    finalNodes_.add(currentNode);
		//For each edge in the newly computed edge set,
		//create that edge to that node.
		for(int i=newEdges[currentNode.getID()].nextSetBit(0);i>=0;
		    i=newEdges[currentNode.getID()].nextSetBit(i+1))
		{
		    NodeTupleGraphNode successorNode=(NodeTupleGraphNode)oldAllNodes.get(i);
		    currentNode.createEdge(successorNode);
		}
	    }
	}
	reindex();
    }
    /**
     * Reindex this Node Tuple Graph: When nodes are removed,
     *  reindexing is necessary to ensure that all IDs fall between
     *  0 and <code>numberOfNodes()-1</code>.
     */
    private void reindex()
    {
	int i=0;
	Iterator nodes=getAllNodes().iterator();
	while(nodes.hasNext())
	{
	    NodeTupleGraphNode node=(NodeTupleGraphNode)nodes.next();
	    node.setID(i);
	    i++;
	}
    }
    /**
     * The name of this Node Tuple Graph.
     */
    public String getName()
    {
	return this.name_;
    }
    /**
     * This object as a String.
     */
    public String toString()
    {
	return getName();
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
    /****************** Methods for ArtifactInterface **********************/
    public String getArtifactType()
    {
	return NODE_TUPLE_GRAPH_TYPE;
    }
    public String getArtifactExtension()
    {
	return NODE_TUPLE_GRAPH_EXTENSION;
    }

    public void makePersistent(String filename)
	throws IOException,PersistenceException
    {
	BufferedOutputStream out=new BufferedOutputStream(new FileOutputStream(filename));
	try
	{
	    makePersistent(out);
	}
	finally
	{
	    out.close();
	}
    }

    public void makePersistent(OutputStream out)
	throws IOException,PersistenceException
    {
	ObjectOutputStream objOut=new ObjectOutputStream(out);
	objOut.writeObject(this);
	objOut.flush();
    }

    public static Object readPersistent(String filename)
	throws IOException,PersistenceException
    {
	BufferedInputStream in=new BufferedInputStream(new FileInputStream(filename));
	Object toReturn=null;
	try
	{
	    toReturn=NodeTupleGraph.readPersistent(in);
	}
	finally
	{
	    in.close();
	}
	return toReturn;
    }
    public static Object readPersistent(InputStream in)
	throws IOException,PersistenceException
    {
	ObjectInputStream objIn=new ObjectInputStream(in);
	Object toReturn=null;
	try
	{
	    toReturn=objIn.readObject();
	}
	catch(ClassNotFoundException e)
	{
	    e.printStackTrace();
	    throw new PersistenceException(e);
	}
	return toReturn;
    }
    /****************** Methods for Visualizable **********************/
    protected String getDotGraphAttributes()
	throws VisualizableException
    {
	return "number_of_nodes = "+numberOfNodes()+";";
    }
    public String getVisExtension()
    {
	return ".dot";
    }
    public void visualize(String filename)
	throws IOException,VisualizableException
    {
	BufferedWriter out=null;
	if(!filename.endsWith(getVisExtension()))
	{
	    filename+=getVisExtension();
	}
	out=new BufferedWriter(new FileWriter(filename));
	try
	{
	    visualize(out);
	}
	finally
	{
	    out.close();
	}
    }

    public void visualize(java.io.Writer out)
	throws VisualizableException,IOException
    {
	toDot(out);
    }

    public void toDot(String filename)
	throws VisualizableException,IOException
    {
	BufferedWriter out=new BufferedWriter(new FileWriter(filename));
	try
	{
	    toDot(out);
	}
	finally
	{
	    out.close();
	}
    }

    public void toDot(Writer out)
	throws VisualizableException,IOException
    {
	PrintWriter pw=new PrintWriter(out);
	pw.println("digraph \"Node Tuple Graph\"");
	pw.println("{");
	pw.println(getDotGraphAttributes());
	Iterator allNodes=getAllNodes().iterator();
	while(allNodes.hasNext())
	{
	    NodeTupleGraphNode thisNode=(NodeTupleGraphNode)allNodes.next();
	    pw.println(thisNode.toDot());
	}
	Iterator allEdges=getAllEdges().iterator();
	while(allEdges.hasNext())
	{
	    NodeTupleGraphEdge thisEdge=(NodeTupleGraphEdge)allEdges.next();
	    pw.println(thisEdge.toDot());
	}
	pw.println("}");
	if(pw.checkError())
	    throw new IOException();
    }

    /****************** Methods for Serializable *********************/
    /**
     * Writes this object to a stream.
     * @param oos  The stream to which to write this object.
     */
    private void writeObject(java.io.ObjectOutputStream oos) throws IOException
    {
 	oos.defaultWriteObject();
	Iterator allNodes=getAllNodes().iterator();
	while(allNodes.hasNext())
	{
 	    NodeTupleGraphNode currentNode=(NodeTupleGraphNode)allNodes.next();
	    oos.writeObject(currentNode);
	    currentNode.writeObjectEdges(oos);
 	}
    }
    /**
     * Reads this object from a stream
     * @param ois  The stream from which to read this object.
     */
    private void readObject(ObjectInputStream ois) throws ClassNotFoundException,IOException
    {
	ois.defaultReadObject();
	for(int i=0;i<this.allNodes_.size();i++)
	{
	    NodeTupleGraphNode currentNode=(NodeTupleGraphNode)ois.readObject();
	    currentNode.readObjectEdges(ois);
	}
    }
}
