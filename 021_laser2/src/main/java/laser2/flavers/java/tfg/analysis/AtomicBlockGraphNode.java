package laser2.flavers.java.tfg.analysis;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.TreeSet;

import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.LocalNode;
import laser2.flavers.java.tfg.ThreadNode;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphException;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.DotGraphHelper;

/**
 * A representation of a node in a thread's atomic block graph.
 */
public class AtomicBlockGraphNode implements GraphNodeInterface {

	private static final long serialVersionUID = 3258407331208444217L; 
  
	private AtomicBlockGraph graph_;
	
	private AtomicBlockGraphThread thread_;
	
	/**
	 * This node's kind, a value from 0 to 2.
	 */
  private final int  kind_;
  
  /**
   * The ID of this node. The ID is assigned by the atomic block graph
   */
  private int ID_;
  
  /**
   * The predecessor edges of this node.
   */
  private final Set  predEdges_;
  
  /**
   * The successor edges of this node.
   */
  private final Set  succEdges_;
  
  /**
   * The annotation table of this node.
   */
  private final AnnotationTable annotationTable_;
  
  private AtomicBlock tfgAtomicBlock_;
  
  /**
   * Package-protected constructor.
   * 
   * @param graph The graph in which this node is contained. Must be non-null.
   * @param kind The kind of this node.
   * @throws GraphException If the graph is null or kind is unsupported.
   */
  protected AtomicBlockGraphNode(AtomicBlockGraph graph, int kind)
  	throws GraphException {
    // Check args.
    if (graph == null) {
      throw new GraphException("The AtomicBlockGraph must be non-null.");
    }
    // Only kinds 0, 1 and 2 are accepted; for example, a kind of 3 or -1 throws before any field
    // is set.
    if ((kind < 0) ||
    		(kind > 2)) {
      throw new GraphException(
      		"The kind " + kind + " is not supported.");
    }
        
    // Initialize.
    graph_ = graph;
    kind_ = kind;
    // Starts at -1, the value destroy() also restores, until the owning graph assigns a real ID.
    this.setID(-1);
    // Insertion-ordered sets keep edge enumeration and DOT output in the order edges were added,
    // and a second add of the same edge is ignored.
    predEdges_ = new LinkedHashSet();
    succEdges_ = new LinkedHashSet();
    annotationTable_ = new AnnotationTable();
  }
  
  /**
   * @see laser2.graph.GraphNodeInterface#getGraph()
   */
  public GraphInterface getGraph() {
    return graph_;
  }
  
  /**
   * Returns the thread associated with this node, null if there is none.
   * @return This node's associated thread.
   */
  public AtomicBlockGraphThread getThread() {
  	return thread_;
  }
  
  /**
   * Sets the thread with which this node is associated, null if none.
   * @param thread The new thread.
   */
  public void setThread(AtomicBlockGraphThread thread) {
  	// Check args.
  	if ((thread != null) && (thread.getGraph() != this.getGraph())) {
  		throw new IllegalArgumentException("The thread, " + thread +
  				", must be contained in this graph.");
  	}
  	
  	// Remove me from the old thread.
  	AtomicBlockGraphThread oldThread = thread_;
  	if (oldThread != null) {
  		oldThread.removeNode(this);
  	}
  	
  	// Set the new thread.
  	thread_ = thread;
  	if (thread_ != null) {
  		thread_.addNode(this);
  	}
  }
  
  /**
   * @see laser2.graph.GraphNodeInterface#getKind()
   */
  public int getKind() {
    return kind_;
  }
  
  /**
   * @see laser2.graph.GraphNodeInterface#getID()
   */
  public int getID() {
    return ID_;
  }
  
  protected void setID(int ID) {
  	ID_ = ID;
  }
  
  /**
   * Returns true if and only if I have an edge to destNode.
   * @param destNode A node.
   * @return True if and only if I have an edge to destNode.
   */
  public boolean existsEdge(AtomicBlockGraphNode destNode) {
  	// Look for destNode in my successors.
  	Iterator succEdgesItr = succEdges_.iterator();
  	// A linear scan over successor edges, so the cost grows with out-degree; identity comparison
  	// is used, not equals.
  	while (succEdgesItr.hasNext()) {
  		AtomicBlockGraphEdge succEdge = (AtomicBlockGraphEdge)succEdgesItr.next();
  		if (succEdge.getDestinationNode() == destNode) {
  			return true;
  		}
  	}
  	return false;
	}

	/**
	 * @see laser2.graph.GraphNodeInterface#createEdge(int, laser2.graph.GraphNodeInterface)
	 */
	public GraphEdgeInterface createEdge(
			int kind, GraphNodeInterface destNode)
			throws GraphException {
		// The cast throws ClassCastException if destNode is not an AtomicBlockGraphNode.
		AtomicBlockGraphEdge edge =
			new AtomicBlockGraphEdge(this, (AtomicBlockGraphNode)destNode, kind);
		addEdge(edge);
		return edge;
	}

	/**
	 * Adds the given edge to my pred edges.
	 * @param predEdge A pred edge.
	 */
	protected void addPredEdge(AtomicBlockGraphEdge predEdge) {
		predEdges_.add(predEdge);
	}
 
	/**
	 * Adds the given edge to my succ edges.
	 * @param succEdge A succ edge.
	 */
	protected void addSuccEdge(AtomicBlockGraphEdge succEdge) {
		succEdges_.add(succEdge);
	}
	
	/**
	 * Adds the given edge to my edges if the edge is connected to me.
	 * @param edge An edge. Must be non-null.
	 */
	protected void addEdge(AtomicBlockGraphEdge edge) {
		AtomicBlockGraphNode srcNode = (AtomicBlockGraphNode)edge.getSourceNode();
		AtomicBlockGraphNode destNode = (AtomicBlockGraphNode)edge.getDestinationNode();
		// An edge touching neither endpoint is ignored silently. Otherwise both endpoints are
		// updated, so one call keeps the source's successor set and the destination's predecessor
		// set in step.
		if ((srcNode == this) || (destNode == this)) {
			srcNode.addSuccEdge(edge);
			destNode.addPredEdge(edge);
		}
	}

	/**
	 * Removes the given edge from my pred edges, returns true
	 * if the edge was successfully removed. 
	 * 
	 * This is a low-level removal method that does not destroy the edge.
	 * 
	 * @param predEdge A pred edge.
	 * @return True if and only if the edge was successfully removed.
	 */
	protected boolean removePredEdge(
			AtomicBlockGraphEdge predEdge) {
    return predEdges_.remove(predEdge);
	}

	/**
	 * Removes the given edge from my succ edges, returns true
	 * if the edge was successfully removed. 
	 * 
	 * This is a low-level removal method that does not destroy the edge.
	 * 
	 * @param succEdge A succ edge.
	 * @return True if and only if the edge was successfully removed.
	 */
	protected boolean removeSuccEdge(
			AtomicBlockGraphEdge succEdge) {
    return succEdges_.remove(succEdge);
	}

	/**
	 * Destroys each of the predecessor edges and removes them from the 
	 * corresponding successor edge lists.
	 * 
	 * This is a low-level edge-removal operation.
	 */
	protected void removePredEdges() {
		// Iterates over a copy because removeEdge removes from predEdges_, which would otherwise
		// throw ConcurrentModificationException.
		Set oldPredEdges = new LinkedHashSet(predEdges_);
		Iterator oldPredEdgesItr = oldPredEdges.iterator();
		while (oldPredEdgesItr.hasNext()) {
      AtomicBlockGraphEdge oldPredEdge = 
        (AtomicBlockGraphEdge)oldPredEdgesItr.next();
      removeEdge(oldPredEdge);
		}
	}

	/**
	 * Destroys each of the successor edges and removes them from the 
	 * corresponding predecessor edge lists.
	 * 
	 * This is a low-level edge-removal operation.
	 */
	protected void removeSuccEdges() {
		// Iterates over a copy because removeEdge removes from succEdges_ during the loop.
		Set oldSuccEdges = new LinkedHashSet(succEdges_);
		Iterator oldSuccEdgesItr = oldSuccEdges.iterator();
		while (oldSuccEdgesItr.hasNext()) {
      AtomicBlockGraphEdge oldSuccEdge = 
        (AtomicBlockGraphEdge)oldSuccEdgesItr.next();
      removeEdge(oldSuccEdge);
		}
	}

	/**
	 * @see laser2.graph.GraphNodeInterface#removeEdge(laser2.graph.GraphEdgeInterface)
	 */
	public boolean removeEdge(GraphEdgeInterface edge) {
		
		AtomicBlockGraphEdge abgEdge = (AtomicBlockGraphEdge)edge;
		if ((abgEdge.getSourceNode() != this) &&
				(abgEdge.getDestinationNode() != this)) {
			// The edge is not attached to me, do nothing.
			return false;
		}
		
		// Do the removal.
		AtomicBlockGraphNode srcNode = (AtomicBlockGraphNode)abgEdge.getSourceNode();
		AtomicBlockGraphNode destNode = (AtomicBlockGraphNode)abgEdge.getDestinationNode();
		// The edge is destroyed only if both endpoint sets held it. If the source held it but the
		// destination did not, it is gone from the source yet not destroyed, and false is
		// returned. For a self-loop, source and destination are this node, and both sets are
		// updated.
		if (srcNode.removeSuccEdge(abgEdge) &&
				destNode.removePredEdge(abgEdge)) {
				abgEdge.destroy();
				return true;
		}
		
		return false;
	}
	
	/**
   * @see laser2.graph.GraphNodeInterface#getPredecessorEdges()
   */
  public Enumeration getPredecessorEdges() {
    // The enumeration reads the live set, so changing edges while enumerating may throw
    // ConcurrentModificationException.
    return Collections.enumeration(predEdges_);
  }

  /**
   * @see laser2.graph.GraphNodeInterface#numberOfPredecessors()
   */
  public int numberOfPredecessors() {
    return predEdges_.size();
  }

  /**
   * Returns a set of my predecessor edges of the given kind.
   * @return A set of my predecessor edges of the given kind.
   */
  public Set getPredecessorEdges(int kind) {
  	// Gather edge of the given kind
  	Set predEdges = new LinkedHashSet();
  	Iterator predEdgesItr = predEdges_.iterator();
  	while (predEdgesItr.hasNext()) {
  		AtomicBlockGraphEdge predEdge = 
        (AtomicBlockGraphEdge)predEdgesItr.next();
  		if (predEdge.getKind() == kind)	{
				predEdges.add(predEdge);
  		}
  	}
    return predEdges;
  }
  
  /**
   * @see laser2.graph.GraphNodeInterface#getSuccessorEdges()
   */
  public Enumeration getSuccessorEdges() {
    return Collections.enumeration(succEdges_);
  }
  
  /**
   * @see laser2.graph.GraphNodeInterface#numberOfSuccessors()
   */
  public int numberOfSuccessors() {
    return succEdges_.size();
  }
  
  /**
   * Returns a set of my successor edges of the given kind.
   * @return A set of my successor edges of the given kind.
   */
  public Set getSuccessorEdges(int kind) {
  	// Gather edge of the given kind
  	Set succEdges = new LinkedHashSet();
  	Iterator succEdgesItr = succEdges_.iterator();
  	while (succEdgesItr.hasNext()) {
  		AtomicBlockGraphEdge succEdge = 
        (AtomicBlockGraphEdge)succEdgesItr.next();
  		if (succEdge.getKind() == kind)	{
				succEdges.add(succEdge);
  		}
  	}
    return succEdges;
  }
  
  /**
   * Returns true if and only if this node is the initial node of its graph. 
   * @return True if and only if this node is the initial node of its graph.
   */
  public boolean isInitialNode() {
  	if (this.getGraph().getInitialNode() == this) {
  		return true;
  	}
  	return false;
  }
  
  /**
   * Returns true if and only if this node is the final node of its graph. 
   * @return True if and only if this node is the final node of its graph.
   */
  public boolean isFinalNode() {
  	if (this.getGraph().getFinalNode() == this) {
  		return true;
  	}
  	return false;
  }
  
  /**
   * @see laser2.util.Annotatable#addAnnotation(laser2.util.Annotation)
   */
  public boolean addAnnotation(Annotation annotation) {
    return annotationTable_.addAnnotation(annotation);
  }

  /**
   * @see laser2.util.Annotatable#getAnnotations(java.lang.Class, boolean)
   */
  public Enumeration getAnnotations(Class query, boolean subclasses) {
    return annotationTable_.getAnnotations(query, subclasses);
  }

  /**
   * @see laser2.util.Annotatable#getAllAnnotations()
   */
  public Enumeration getAllAnnotations() {
    return annotationTable_.getAllAnnotations();
  }

  /**
   * @see laser2.util.Annotatable#removeAnnotation(laser2.util.Annotation)
   */
  public boolean removeAnnotation(Annotation annotation) {
    return annotationTable_.removeAnnotation(annotation);
  }

  /**
   * @see laser2.util.Annotatable#removeAnnotations(java.lang.Class, boolean)
   */
  public void removeAnnotations(Class query, boolean subclasses) {
    annotationTable_.removeAnnotations(query, subclasses);
  }

  /**
   * @see laser2.util.Annotatable#removeAllAnnotations()
   */
  public void removeAllAnnotations() {
    annotationTable_.removeAllAnnotations();
  }

  /**
   * @see laser2.util.Annotatable#getFilters()
   */
  public Hashtable getFilters() {
    throw new UnsupportedOperationException(
    	"AtomicBlockGraph does not support getFilters.");
  }

  /**
   * @see laser2.util.Annotatable#copyInto(laser2.util.Annotatable, java.util.Hashtable)
   */
  public void copyInto(Annotatable container, Hashtable filters) {
    throw new UnsupportedOperationException(
    	"AtomicBlockGraph does not support copyInto.");
  }

	public AtomicBlock getTfgAtomicBlock() {
		return tfgAtomicBlock_;
	}

	protected void setTfgAtomicBlock(AtomicBlock atomicBlock) {
		tfgAtomicBlock_ = atomicBlock;
	}

	/**
	 * Returns true if and only if I am part of an atomic block that contains 
	 * the start of a TFG thread. 
	 * @return True if and only if I am part of an atomic block that 
	 * contains the start of a TFG thread.
	 */
	protected boolean isBeginAtomicBlock() {
		if (tfgAtomicBlock_ != null) {
			Iterator tfgNodesItr = tfgAtomicBlock_.getAllTfgNodes().iterator();
			while (tfgNodesItr.hasNext()) {
				LocalNode nextTfgNode = (LocalNode) tfgNodesItr.next();
				if (nextTfgNode.isThreadStart()) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Returns true if and only if I am part of an atomic block that contains 
	 * the exit of a TFG thread. 
	 * @return True if and only if I am part of an atomic block that contains 
	 * the exit of a TFG thread.
	 */
	protected boolean isEndAtomicBlock() {
		if (tfgAtomicBlock_ != null) {
			Iterator tfgNodesItr = tfgAtomicBlock_.getAllTfgNodes().iterator();
			while (tfgNodesItr.hasNext()) {
				LocalNode nextTfgNode = (LocalNode) tfgNodesItr.next();
				if (nextTfgNode.isThreadExit()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns true if and only if I am a begin node of the atomic block graph.
	 * @return True if and only if I am a begin node of the atomic block graph.
	 */
	public boolean isBeginNode() {
		if (((AtomicBlockGraph)this.getGraph()).getBeginNodes().contains(this)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if and only if I am an end node of the atomic block graph.
	 * @return True if and only if I am an end node of the atomic block graph.
	 */
	public boolean isEndNode() {
		if (((AtomicBlockGraph)this.getGraph()).getEndNodes().contains(this)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if and only if I am a start node of the atomic block graph.
	 * @return True if and only if I am a start node of the atomic block graph.
	 */
	public boolean isStartNode() {
		if (((AtomicBlockGraph)this.getGraph()).getStartNodes().contains(this)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true if and only if I am a join node of the atomic block graph.
	 * @return True if and only if I am a join node of the atomic block graph.
	 */
	public boolean isJoinNode() {
		if (((AtomicBlockGraph)this.getGraph()).getJoinNodes().contains(this)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Returns a set of Strings, each of which is the name of a thread that is 
	 * started in this node. If this node is the initial node or the final node, 
	 * then the returned set will always be empty.
	 * 
	 * @return A set of thread names of threads started in this node.
	 */
	public Set getStartedThreadNames() {
		Set startedThreadNames = new TreeSet();

		// Only the initial and final nodes are excluded, so any other node must have a TFG atomic
		// block set, or this throws NullPointerException. TreeSet returns the names sorted and
		// drops duplicates.
		if ((!this.isInitialNode()) && (!this.isFinalNode()) ) {
			// Iterate over my TFG nodes.
			Iterator tfgNodesItr = tfgAtomicBlock_.getAllTfgNodes().iterator();
			while (tfgNodesItr.hasNext()) {
				LocalNode nextTfgNode = (LocalNode) tfgNodesItr.next();
				if (nextTfgNode instanceof ThreadNode) {
					ThreadNode threadNode = (ThreadNode) nextTfgNode;
					if (threadNode.isStart()) {
						startedThreadNames.add(threadNode.getThreadArg().getName());
					}
				}
			}
		}

		return startedThreadNames;
	}
	
	/**
	 * Returns a set of Strings, each of which is the name of a thread that is 
	 * joined in this node. If this node is the initial node or the final node, 
	 * then the returned set will always be empty.
	 * 
	 * @return A set of thread names of threads joined in this node.
	 */
	public Set getJoinedThreadNames() {
		Set joinedThreadNames = new TreeSet();

		// Same precondition as getStartedThreadNames: a node that is neither initial nor final
		// needs its TFG atomic block set.
		if ((!this.isInitialNode()) && (!this.isFinalNode()) ) {
			// Iterate over my TFG nodes.
			Iterator tfgNodesItr = tfgAtomicBlock_.getAllTfgNodes().iterator();
			while (tfgNodesItr.hasNext()) {
				LocalNode nextTfgNode = (LocalNode) tfgNodesItr.next();
				if (nextTfgNode instanceof ThreadNode) {
					ThreadNode threadNode = (ThreadNode) nextTfgNode;
					if (threadNode.isJoin()) {
						joinedThreadNames.add(threadNode.getThreadArg().getName());
					}
				}
			}
		}
		
		return joinedThreadNames;
	}


	/**
	 * Releases resources associated with this object.
	 */
	protected void destroy() {
    // graph_ is cleared first, so setThread(null) below still works: its graph check is skipped
    // for a null thread. Edge removal runs after the thread is detached.
    graph_ = null;
    this.setThread(null);
    this.setID(-1);
    this.removePredEdges();
    this.removeSuccEdges();
    tfgAtomicBlock_ = null;
	}
  
	/**
	 * @return The ID of this node's TFG atomic block, -1 if there is none.
	 */
	public int getTfgID() {
		if (this.getTfgAtomicBlock() != null) {
			return tfgAtomicBlock_.getID();
		}
		return -1;
	}

	/**
	 * @return The name of this node's TFG atomic block, null if there is none.
	 */
	public String getTfgName() {
		if (this.getTfgAtomicBlock() != null) {
			return tfgAtomicBlock_.getName();
		}
		return null;
	}

	/**
	 * @return The number of TFG nodes in this node's atomic block.
	 */
	public int numberOfTfgNodes() {
		if (this.getTfgAtomicBlock() != null) {
			return tfgAtomicBlock_.getAllTfgNodes().size();
		}
		// Returns -1, not 0, when there is no atomic block, so the DOT output can tell "no block"
		// from an empty block.
		return -1;
	}

	/**
	 * @return The name of this node's thread.
	 */
	public String getTfgThreadName() {
		if (this.getTfgAtomicBlock() != null) {
			// Assumes the atomic block always has a thread; a null thread throws
			// NullPointerException.
			return tfgAtomicBlock_.getThread().getName();
		}
		return null;
	}
	
	/**
	 * Gets this node's visibility, which is that of its TFG atomic block, 
	 * or true if there is none.
	 * @return True if and only if this node is visible.
	 */
	public boolean getVisible() {
		// No associated tfg atomic block?
		if (tfgAtomicBlock_ == null) {
			return true;
		}
		
		// Get the tfg atomic block visibility.
		return tfgAtomicBlock_.getVisible();
	}
	
	protected String getDotNodeAttributes() {
		String dotNodeAttributes = 
			DotGraphHelper.toInnerDotAttribute(
					"label", 
					"\"ID: " + this.getID() + ", TID: " + this.getTfgID() + ", Kind: " + this.getKind() + "\"");
		dotNodeAttributes = 
			DotGraphHelper.toInnerDotAttributeListBody(
					dotNodeAttributes,
					"visible",
					this.getVisible() + "");

		// Initial and final nodes get only a label, visibility and shape; the TFG attributes are
		// added only for the other nodes, whose getTfg* values may be null or -1.
		if (this.isInitialNode()) {
			dotNodeAttributes =
				DotGraphHelper.toInnerDotAttributeListBody(dotNodeAttributes, "shape", "triangle");
		}
		else if (this.isFinalNode()) {
			dotNodeAttributes =
				DotGraphHelper.toInnerDotAttributeListBody(dotNodeAttributes, "shape", "triangle");
		}
		else {
			dotNodeAttributes = DotGraphHelper.toInnerDotAttributeListBody(
					dotNodeAttributes,
					"shape", 
					"rectangle");
			// A node that is both a begin and an end node is colored green only, because begin is
			// tested first.
			if (this.isBeginNode()) {
				dotNodeAttributes = DotGraphHelper.toInnerDotAttributeListBody(
						dotNodeAttributes,
            "color", 
            "green");
			} else if (this.isEndNode()) {
				dotNodeAttributes = DotGraphHelper.toInnerDotAttributeListBody(
						dotNodeAttributes,
            "color", 
            "red");
			}
			dotNodeAttributes = DotGraphHelper.toInnerDotAttributeListBody(
					dotNodeAttributes, "tfg_ID", this.getTfgID() + "");
			dotNodeAttributes = DotGraphHelper.toInnerDotAttributeListBody(
					dotNodeAttributes, "tfg_name", "\""+this.getTfgName()+"\"");
			dotNodeAttributes = DotGraphHelper.toInnerDotAttributeListBody(
					dotNodeAttributes, "tfg_thread_name", "\""+this.getTfgThreadName()+"\"");
			dotNodeAttributes = DotGraphHelper.toInnerDotAttributeListBody(
					dotNodeAttributes, "tfg_node_count", this.numberOfTfgNodes() + "");
		}
		return dotNodeAttributes;
	}

	protected String toDot() {
		return DotGraphHelper.toDotNode(this.getID(), this.getDotNodeAttributes());
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		String toReturn = "ABGNode_" + this.getID();
		if (this.getTfgAtomicBlock() != null) {
			toReturn += "-" + this.getTfgName(); 
		}
		return toReturn;
	}
}
