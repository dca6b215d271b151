package laser2.flavers.java.tfg.analysis;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.flavers.java.tfg.JavaThread;
import laser2.util.DotGraphHelper;
import laser2.util.VisualizableException;

/**
 * A representation of a thread in an atomic block graph threaded program.
 */
public class AtomicBlockGraphThread implements Serializable {

	private static final long serialVersionUID = 3257854263957993529L;

	private final AtomicBlockGraph graph_;
	
  private final String name_;
	
	/**
   * The ID of this thread. The ID is assigned by the atomic block graph.
   */
  private int ID_;
	
	/**
	 * The nodes of this thread.
	 */
	private final Set nodes_;
  
	/**
	 * The begin node of this thread.
	 */
	private AtomicBlockGraphNode beginNode_;

	/**
	 * The end node of this thread.
	 */
	private AtomicBlockGraphNode endNode_;
  
	/**
	 * This thread's associated TFG thread, null if there is none.
	 */
	private JavaThread tfgThread_;
	
  /**
   * Package-protected constructor.
   * 
   * @param graph The graph in which this thread is contained.
   * @param name The name of this thread.
   */ 
	protected AtomicBlockGraphThread(AtomicBlockGraph graph, String name) {
		graph_ = graph;
		name_ = name;
		this.setID(-1);
		nodes_ = new LinkedHashSet();
	}
	
	protected void setTfgThread(JavaThread tfgThread) {
		tfgThread_ = tfgThread;
	}
	
	public JavaThread getTfgThread() {
		return tfgThread_;
	}

	public AtomicBlockGraph getGraph() {
		return graph_;
	}

	public String getName() {
		return name_;
	}

	/**
	 * @return The ID_.
	 */
	public int getID() {
		return ID_;
	}

	/**
	 * @param id The ID_ to set.
	 */
	protected void setID(int id) {
		ID_ = id;
	}

	/**
	 * Adds node to my set of nodes. Sets my begin and end node if node is the begin or end 
	 * node of a thread.
	 * @param node A node.
	 * @return True if and only if node was successfully added.
	 */
	protected boolean addNode(AtomicBlockGraphNode node) {
		// Check arg.
		if (getGraph() != node.getGraph()) {
  		// Rejects nodes from another graph. A destroyed node has a null graph, so it is rejected
  		// here too, unless this thread's graph is also null.
  		throw new IllegalArgumentException("The node, " + node +
  				", must be contained in this graph.");
  	}
		// Add the node.
		if (nodes_.add(node)) {
			// Node-specific updates.
			if (node.isBeginAtomicBlock()) {
				beginNode_ = node;
			}
			if (node.isEndAtomicBlock()) {
				endNode_ = node;
			}
			return true;
		}
		return false;
	}

	/**
	 * Removes node from my set of nodes. If node is my begin or end node, 
	 * then unsets the corresponding begin or end node.
	 * @param node A node.
	 * @return True if and only if node was successfully removed.
	 */
	protected boolean removeNode(AtomicBlockGraphNode node) {
		if (nodes_.remove(node)) {
			// Node-specific updates.
			if (node == beginNode_) {
				beginNode_ = null;
			}
			if (node == endNode_) {
				endNode_ = null;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Returns my begin node. 
	 * @return My begin node, null if there is none.
	 */
	public AtomicBlockGraphNode getBeginNode() {
		return beginNode_;
	}

	/**
	 * Returns my end node. 
	 * @return My end node, null if there is none.
	 */
	public AtomicBlockGraphNode getEndNode() {
		return endNode_;
	}

	/**
	 * Returns an unmodifiable set of my nodes. 
	 * @return An unmodifiable set of my nodes.
	 */
	public Set getNodes() {
		// A read-only view of the live set, so later adds and removes show through it.
		return Collections.unmodifiableSet(nodes_);
	}
	
	protected String getDotSubgraphAttributes() {	
		String dotSubgraphAttributes =
			DotGraphHelper.toOuterDotAttribute("label", "\""+getName()+"\"");

		// The thread's begin and end nodes are written as the DOT attributes thread_initial_node
		// and thread_final_node, and each is omitted when unset.
		AtomicBlockGraphNode initialNode = getBeginNode();
		if (initialNode != null) {
			dotSubgraphAttributes = 
				DotGraphHelper.toOuterDotAttributeListBody(
						dotSubgraphAttributes, 
						"thread_initial_node", 
						initialNode.getID() + "");
		}
		AtomicBlockGraphNode finalNode = getEndNode();
		if (finalNode != null) {
			dotSubgraphAttributes = 
				DotGraphHelper.toOuterDotAttributeListBody(
						dotSubgraphAttributes, 
						"thread_final_node", 
						finalNode.getID() + "");
		}
		dotSubgraphAttributes = 
			DotGraphHelper.toOuterDotAttributeListBody(
					dotSubgraphAttributes, 
					"thread_node_count", 
					"" + getNodes().size());
	
		return dotSubgraphAttributes;
	}
	
	/**
   * Creates a GraphViz DOT file which graphically represents this 
   * atomic block graph thread. 
   * 
   * @param outFile Where to write the DOT file.
   * @throws IOException If writing fails.
   * @throws VisualizableException If this thread cannot be visualized.
   */
	public void toDot(File outFile)
		throws IOException, VisualizableException {
		
		// Create a BufferedWriter to spew the dot output.
		BufferedWriter out = new BufferedWriter(new FileWriter(outFile));
		try {
			this.toDot(out);
		} finally {
			out.close();
		}
	}  

	/**
   * Writes to 'out' a GraphViz DOT file which graphically represents this 
   * atomic block graph thread. 
   * 
	 * @param out Results go here.
   * @throws IOException If writing fails.
   * @throws VisualizableException If this thread cannot be visualized.
	 */
	public void toDot(Writer out) throws IOException, VisualizableException {
		this.toDot(out, true);
	}
	
	/**
   * Writes to 'out' a GraphViz DOT file which graphically represents this 
   * atomic block graph thread. 
   * 
   * @param out Results go here.
   * @param graph If true this is the GraphViz source for a graph, 
   * otherwise for a subgraph.
   * @throws IOException If writing fails.
   * @throws VisualizableException If this thread cannot be visualized.
	 */
	protected void toDot(Writer out, boolean graph)
		throws IOException, VisualizableException {
  	    
		// Output the thread header.
		if (graph) {
			DotGraphHelper.writeLine(out, DotGraphHelper.toDotGraphHeader(this.getName()));
		} else {
			DotGraphHelper.writeLine(out, DotGraphHelper.toDotSubgraphHeader(this.getID()));
		}
		
		// Output the attributes. 
		DotGraphHelper.writeLine(out, this.getDotSubgraphAttributes());
    
		// Output all atomic block nodes.
		Iterator nodesItr = this.getNodes().iterator();
		while(nodesItr.hasNext()) {
			AtomicBlockGraphNode nextNode = (AtomicBlockGraphNode)nodesItr.next();
			DotGraphHelper.writeLine(out, nextNode.toDot());
		}
		
		// Output all edges.
		if (graph) {
			// Only a standalone graph writes its nodes' successor edges.
			nodesItr = this.getNodes().iterator();
			while (nodesItr.hasNext()) {
				AtomicBlockGraphNode nextNode = (AtomicBlockGraphNode) nodesItr.next();
				Enumeration edgesEnum = nextNode.getSuccessorEdges();
				while (edgesEnum.hasMoreElements()) {
					AtomicBlockGraphEdge nextEdge = (AtomicBlockGraphEdge) edgesEnum.nextElement();
					DotGraphHelper.writeLine(out, nextEdge.toDot());
				}
			}
		}
    
    // Both branches close with the same brace, for a graph and for a subgraph alike.
    if (graph) {
    	DotGraphHelper.writeLine(out, "}");
    }
    else {
    	DotGraphHelper.writeLine(out, "}");
    }
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		return "ABGThread_" + this.getID() + "-" + getName();
	}
	
}
