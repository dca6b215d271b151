package laser2.flavers.nodetuplegraph;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import laser2.flavers.findpath.PathNode;
import laser2.flavers.tuple.Tuple;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.VisualizableException;

/**
 * A node of a NodeTupleGraph: a TFG node paired with a tuple of FSA states.
 * Its edges are written by the graph, after all nodes.
 */
public class NodeTupleGraphNode extends PathNode
{
    private static final long serialVersionUID = 1L;
    private NodeTupleGraph graph;
    private transient List incomingEdges;
    private transient List outgoingEdges;

    public NodeTupleGraphNode(NodeTupleGraph graph, TfgNodeInterface tfgNode, Tuple tuple)
    {
	super(tfgNode, tuple);
	this.graph = graph;
	this.incomingEdges = new ArrayList();
	this.outgoingEdges = new ArrayList();
    }

    public NodeTupleGraph getNodeTupleGraph()
    {
	return this.graph;
    }

    /** Returns whether the TFG node is the final node.
     * @return <code>true</code> for a final node.
     */
    public boolean isFinalNode()
    {
	return getTfgNode().isFinalNode();
    }

    /** Creates an edge from this node to another of the same graph.
     * @param destination the end.
     * @return the edge.
     * @throws NodeTupleGraphError the nodes are in different graphs.
     */
    public NodeTupleGraphEdge createEdge(NodeTupleGraphNode destination)
	throws NodeTupleGraphError
    {
	return new NodeTupleGraphEdge(this, destination);
    }

    protected void addOutgoingEdge(NodeTupleGraphEdge edge)
    {
	this.outgoingEdges.add(edge);
    }

    protected void addIncomingEdge(NodeTupleGraphEdge edge)
    {
	this.incomingEdges.add(edge);
    }

    public List getSuccessorEdges()
    {
	return Collections.unmodifiableList(this.outgoingEdges);
    }

    public List getPredecessorEdges()
    {
	return Collections.unmodifiableList(this.incomingEdges);
    }

    /** Drops all edges of this node. */
    public void removeAllEdges()
    {
	this.incomingEdges = new ArrayList();
	this.outgoingEdges = new ArrayList();
    }

    public String toDot() throws VisualizableException
    {
	return " " + getID() + " [ label=\"" + getID() + "\\nnode: " + getTfgNode().getID()
	    + "\\nevent: " + getTfgNode().getLabel().getFullName() + "\\ntuple: " + getTuple()
	    + "\" ];";
    }

    protected void writeObjectEdges(ObjectOutputStream oos) throws IOException
    {
	oos.writeObject(new ArrayList(this.incomingEdges));
	oos.writeObject(new ArrayList(this.outgoingEdges));
    }

    protected void readObjectEdges(ObjectInputStream ois)
	throws ClassNotFoundException, IOException
    {
	this.incomingEdges = (List)ois.readObject();
	this.outgoingEdges = (List)ois.readObject();
    }

    public String toString()
    {
	return "<" + getID() + ": " + getTfgNode() + ", " + getTuple() + ">";
    }
}
