package laser2.flavers.java.tfg.analysis;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import laser2.flavers.java.tfg.AtomicBlock;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.JavaThread;
import laser2.flavers.java.tfg.LocalNode;
import laser2.graph.AllEdgeEnumeration;
import laser2.graph.GraphException;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.DotGraphHelper;
import laser2.util.PersistenceException;
import laser2.util.VisualizableException;

/**
 * This class is used as a graph to represent all of the atomic blocks
 * for all of the threads in a tfg (a compile-time data structure).
 * It distinguishes between local, start, and join atomic block edges
 * as well as control-flow between atomic blocks.
 */
public class AtomicBlockGraph implements GraphInterface {
	private static final long serialVersionUID = 3834871377785272630L;

	// atomic block graph node kinds
	public static final int INITIAL_NODE = 0;
	public static final int FINAL_NODE = 1;
	public static final int LOCAL_NODE = 2;

	// public constants for atomic block graph edges
	// edge kinds
	public static final int INITIAL_EDGE = 0;
	public static final int FINAL_EDGE = 1;
	public static final int LOCAL_EDGE = 2;
	public static final int MIP_EDGE = 3;
	public static final int START_EDGE = 4;
	public static final int JOIN_EDGE = 5;

	// line separator
	public static final String LS = System.getProperty("line.separator");

	// fields
	private String name_;
	private final Map nameToThread_;
	private int nextID_;
	private Map IDToNode_;
	private final Map atomicIDToNode_;
	private final Set beginNodes_;
	private final Set endNodes_;
	private AtomicBlockGraphNode initialNode_;
	private AtomicBlockGraphNode finalNode_;
	private final Set startNodes_;
	private final Set joinNodes_;
	private final AnnotationTable annotationTable_;
	private final JavaTfg tfg_;

	/**
	 * Creates and populates this atomic block graph using
	 * the specified JavaTfg as input.
	 *
	 * @param tfg the JavaTfg to build this atomic block graph with
	 * @throws GraphException if there is a problem creating 
	 * the atomic block graph from the JavaTfg
	 */
	public AtomicBlockGraph(JavaTfg tfg) throws GraphException {
		tfg_ = tfg;
		name_ = tfg_.getName();
		nameToThread_ = new LinkedHashMap();
		nextID_ = 0;
		IDToNode_ = new LinkedHashMap();
		atomicIDToNode_ = new LinkedHashMap();
		beginNodes_ = new LinkedHashSet();
		endNodes_ = new LinkedHashSet();
		startNodes_ = new LinkedHashSet();
		joinNodes_ = new LinkedHashSet();
		annotationTable_ = new AnnotationTable();

		// Construction builds the whole graph at once, so every field the build reads must be
		// initialized above this call.
		buildGraph();
	}

	/**
	 * This method is called to actually do the work of building
	 * the atomic block graph.
	 */
	protected void buildGraph() throws GraphException {
		// create the initial node
		AtomicBlockGraphNode initialAtomicBlockNode =
			(AtomicBlockGraphNode) createNode(INITIAL_NODE);
		// The initial and final nodes are created before any atomic block node, so with an empty
		// graph they always take IDs 0 and 1 and block nodes start at 2.
		setInitialNode(initialAtomicBlockNode);

		// create the final node
		AtomicBlockGraphNode finalAtomicBlockNode =
			(AtomicBlockGraphNode) createNode(FINAL_NODE);
		setFinalNode(finalAtomicBlockNode);

		// create all of the atomic block nodes
		for (Iterator atomicBlocksItr = tfg_.getAllAtomicBlocks().iterator();
			atomicBlocksItr.hasNext(); ) {
			// Nodes for every block must exist before any edge is made, because the edge loop
			// looks up successor blocks through atomicIDToNode_.
			AtomicBlock currAtomicBlock = (AtomicBlock) atomicBlocksItr.next();
			buildNode(currAtomicBlock);
		}

		// create all of the atomic block edges

		// Note : beginNodes_, endNodes_, startNodes_, and joinNodes_ have
		// been populated at this point.
		for (Enumeration atomicBlockNodesEnum =
			this.getAllNodes();
			atomicBlockNodesEnum.hasMoreElements();
			) {
			// This enumeration walks IDToNode_ while edges are created; that is valid only because
			// no node is added or removed inside the loop.
			AtomicBlockGraphNode currAtomicBlockNode =
				(AtomicBlockGraphNode) atomicBlockNodesEnum.nextElement();
			AtomicBlock currAtomicBlock =
				currAtomicBlockNode.getTfgAtomicBlock();

			// The initial and final nodes carry no TFG atomic block, so they get no edges of their
			// own here; they are wired only as ends of edges from block nodes.
			if (!currAtomicBlockNode.isInitialNode()
				&& !currAtomicBlockNode.isFinalNode()) {

				// create an initial edge and start edges to this atomic block node
				// if it is a begin node
				if (currAtomicBlockNode.isBeginNode()) {
					initialAtomicBlockNode.createEdge(
						INITIAL_EDGE,
						currAtomicBlockNode);

					// A begin node of a thread receives a start edge from every start node whose
					// started thread names include that thread's name, so one thread may have
					// several starters.
					for (Iterator startNodesItr = this.getStartNodes().iterator();
						startNodesItr.hasNext();
						) {
						AtomicBlockGraphNode startNode =
							(AtomicBlockGraphNode) startNodesItr.next();
						Set startedThreadNames = startNode.getStartedThreadNames();
						if (startedThreadNames.contains(
							currAtomicBlockNode.getTfgThreadName())) {
							startNode.createEdge(
								START_EDGE,
								currAtomicBlockNode);
						}
					}
				}

				// create a final edge and join edges from this atomic block node
				// if it is an end node
				if (currAtomicBlockNode.isEndNode()) {
					currAtomicBlockNode.createEdge(
						FINAL_EDGE,
						finalAtomicBlockNode);

					// An end node gets a join edge to every join node that names its thread,
					// mirroring the start edges above.
					for (Iterator joinNodesItr = this.getJoinNodes().iterator();
						joinNodesItr.hasNext();
						) {
						AtomicBlockGraphNode joinNode =
							(AtomicBlockGraphNode) joinNodesItr.next();
						Set joinedThreadNames = joinNode.getJoinedThreadNames();
						if (joinedThreadNames.contains(
							currAtomicBlockNode.getTfgThreadName())) {
							currAtomicBlockNode.createEdge(
								JOIN_EDGE,
								joinNode);
						}
					}
				}

				// create the local and mip edges
				for (Iterator tfgNodesItr =
					currAtomicBlock.getEndNodes().iterator();
					tfgNodesItr.hasNext();
					) {
					JavaTfgNode currTfgNode = (JavaTfgNode) tfgNodesItr.next();

					// check each successor
					for (Enumeration nextTfgNodesEnum =
						currTfgNode.getCFSuccessorNodes();
						nextTfgNodesEnum.hasMoreElements();
						) {
						JavaTfgNode nextTfgNode =
							(JavaTfgNode) nextTfgNodesEnum.nextElement();

						// handle case where the next node is a local node
						if (nextTfgNode instanceof LocalNode) {
							LocalNode nextLocalNode = (LocalNode) nextTfgNode;
							AtomicBlock nextAtomicBlock =
								nextLocalNode.getAtomicBlock();
							AtomicBlockGraphNode nextAtomicBlockNode =
								this.getNodeWithAtomicBlock(nextAtomicBlock);
							// At most one edge is kept per node pair: a later control-flow or MIP
							// successor into a block already linked adds nothing, so a pair
							// reached both ways keeps whichever kind came first, including any
							// start or join edge made above.
							if (!currAtomicBlockNode.existsEdge(nextAtomicBlockNode))
							{
								currAtomicBlockNode.createEdge(
									LOCAL_EDGE,
									nextAtomicBlockNode);
							}
						}
					}

					// next, create MIP edges
					for (Enumeration nextTfgNodesEnum1 =
						currTfgNode.getMIPSuccessorNodes();
						nextTfgNodesEnum1.hasMoreElements();
						) {
						// MIP successors are cast straight to LocalNode, so every MIP successor
						// must be a local node or this throws ClassCastException.
						LocalNode nextLocalNode =
							(LocalNode) nextTfgNodesEnum1.nextElement();

						AtomicBlock nextAtomicBlock =
							nextLocalNode.getAtomicBlock();
						AtomicBlockGraphNode nextAtomicBlockNode =
							this.getNodeWithAtomicBlock(nextAtomicBlock);
						// The same one-edge-per-pair rule applies here, so a MIP link to a block
						// already reached by control flow stays a LOCAL_EDGE.
						if (!currAtomicBlockNode.existsEdge(nextAtomicBlockNode)) {
							currAtomicBlockNode.createEdge(
								MIP_EDGE,
								nextAtomicBlockNode);
						}
					}
				}

			}
		}
	}

	/**
	 * Adds a thread corresponding to the specified JavaThread
	 * to this atomic block graph
	 * and populates it.  Only adds it if it is not detected in
	 * the graph already and returns the thread.  Otherwise it
	 * just returns the thread.
	 */
	protected AtomicBlockGraphThread buildThread(JavaThread tfgThread)
		throws GraphException {
		// Threads are keyed by name, so two TFG threads with the same name share one graph thread,
		// and the first one's TFG thread is the one recorded.
		AtomicBlockGraphThread abgThread = getThread(tfgThread.getName());
		if (abgThread == null) {
			abgThread = createThread(tfgThread.getName());
			abgThread.setTfgThread(tfgThread);
		}

		return abgThread;
	}

	/**
	 * This method is responsible for creating a node
	 * in this atomic block graph to correspond with 
	 * the atomic block that is supplied.
	 */
	protected AtomicBlockGraphNode buildNode(AtomicBlock atomicBlock)
		throws GraphException {
		// create the atomic block graph node
		AtomicBlockGraphNode atomicBlockNode =
			(AtomicBlockGraphNode) createNode(LOCAL_NODE);
		// The key is the TFG block ID, so two blocks with the same ID leave only the last node
		// reachable through getNodeWithAtomicBlock.
		atomicIDToNode_.put(new Integer(atomicBlock.getID()), atomicBlockNode);

		// record the TFG atomic block
		atomicBlockNode.setTfgAtomicBlock(atomicBlock);

		// add the corresponding thread to this atomic block graph node
		AtomicBlockGraphThread atomicBlockThread =
			buildThread(atomicBlock.getThread());
		atomicBlockNode.setThread(atomicBlockThread);

		// check to see if begin node
		if (atomicBlockNode.isBeginAtomicBlock()) {
			this.beginNodes_.add(atomicBlockNode);
		}

		// check to see if end node
		if (atomicBlockNode.isEndAtomicBlock()) {
			this.endNodes_.add(atomicBlockNode);
		}

		// check to see if there is at least one start atomic block sequence starting
		// in this node
		Set startedThreadNames = atomicBlockNode.getStartedThreadNames();
		// The start and join sets hold only nodes with at least one named thread, so the edge loop
		// in buildGraph scans only these.
		if (startedThreadNames.size() > 0) {
			this.startNodes_.add(atomicBlockNode);
		}

		// check to see if there is at least one join atomic block sequence ending
		// in this node
		Set joinedThreadNames = atomicBlockNode.getJoinedThreadNames();
		if (joinedThreadNames.size() > 0) {
			this.joinNodes_.add(atomicBlockNode);
		}

		return atomicBlockNode;
	}

	/**
	 * This method returns the tfg represented by this atomic block graph.
	 *
	 * @return the tfg represented by this atomic block graph.
	 */
	public JavaTfg getTfg() {
		return tfg_;
	}

	public void setName(String name) {
		name_ = name;
	}

	public String getName() {
		return name_;
	}

	public AtomicBlockGraphThread createThread(String name)
		throws GraphException {
		AtomicBlockGraphThread abgThread = getThread(name);
		if (abgThread != null) {
			throw new GraphException(
				"Thread with name " + name + " already exists.");
		}
		abgThread = new AtomicBlockGraphThread(this, name);
		// Thread IDs are the count of threads before insertion, giving 0, 1, 2 and so on; the map
		// is never shrunk here, so IDs stay dense.
		abgThread.setID(nameToThread_.size());
		nameToThread_.put(abgThread.getName(), abgThread);
		return abgThread;
	}

	public AtomicBlockGraphThread getThread(String name) {
		return (AtomicBlockGraphThread) nameToThread_.get(name);
	}

	public Set getThreads() {
		return new LinkedHashSet(nameToThread_.values());
	}

	public GraphNodeInterface createNode(int kind) throws GraphException {
		AtomicBlockGraphNode node = new AtomicBlockGraphNode(this, kind);
		// Node IDs only grow until reindex, so after removals they can have gaps; for example,
		// removing node 3 of 0 to 4 leaves 0, 1, 2, 4.
		node.setID(nextID_++);
		IDToNode_.put(new Integer(node.getID()), node);
		return node;
	}

	public boolean removeNode(GraphNodeInterface node) {

		AtomicBlockGraphNode abgNode = (AtomicBlockGraphNode) node;
		// if this graph is not the owner of the node, it cannot be removed
		if (abgNode.getGraph() != this) {
			// A node from another graph is rejected here, before any lookup by ID, because its ID
			// could match an unrelated node of this graph.
			return false;
		}
		// remove node, if returns null, the node could not be removed
		if (IDToNode_.remove(new Integer(abgNode.getID())) != null) {
			// only nodes with an atomic block have an entry in atomicIDToNode_
			int atomicID = abgNode.getTfgID();
			// Nodes with no atomic block report -1, which must never be used as a key.
			if (atomicID != -1) {
				atomicIDToNode_.remove(new Integer(atomicID));
			}

			// destroy the node, disconnecting it from the graph
			// and edges
			abgNode.destroy();

			// remove any reference to this node
			beginNodes_.remove(abgNode);
			endNodes_.remove(abgNode);
			if (initialNode_ == abgNode) {
				initialNode_ = null;
			}
			if (finalNode_ == abgNode) {
				finalNode_ = null;
			}
			startNodes_.remove(abgNode);
			joinNodes_.remove(abgNode);

			return true;
		} else {
			return false;
		}

	}

	public void setInitialNode(GraphNodeInterface node) throws GraphException {
		if (node.getGraph() != this) {
			throw new GraphException(
				"The node, "
					+ node
					+ ", must be contained in this graph.");
		}
		AtomicBlockGraphNode abgNode = (AtomicBlockGraphNode) node;
		// Only a node of the initial kind is accepted, so getInitialNode never returns a block
		// node; it may still be null after removeNode.
		if (abgNode.getKind() != INITIAL_NODE) {
			throw new GraphException(
				"The node, "
					+ node
					+ ", must be an initial node.");
		}
		initialNode_ = abgNode;
	}

	public GraphNodeInterface getInitialNode() {
		return initialNode_;
	}

	public void setFinalNode(GraphNodeInterface node) throws GraphException {
		if (node.getGraph() != this) {
			throw new GraphException(
				"The node, "
					+ node
					+ ", must be contained in this graph.");
		}
		AtomicBlockGraphNode abgNode = (AtomicBlockGraphNode) node;
		if (abgNode.getKind() != FINAL_NODE) {
			throw new GraphException(
				"The node, "
					+ node
					+ ", must be an final node.");
		}
		finalNode_ = (AtomicBlockGraphNode) node;
	}

	public GraphNodeInterface getFinalNode() {
		return finalNode_;
	}

	/**
	 * This method is for returning the atomic block graph node representing
	 * the specified atomic block.
	 * 
	 * @param atomicBlock the atomic block to get the atomic block graph node of
	 * @return the atomic block graph node representing this atomic block or null
	 * if there is none
	 */
	public AtomicBlockGraphNode getNodeWithAtomicBlock(AtomicBlock atomicBlock) {
		// This dereferences the block, so a null atomicBlock throws NullPointerException instead
		// of returning null.
		return (AtomicBlockGraphNode) atomicIDToNode_.get(
			new Integer(atomicBlock.getID()));
	}

	public GraphNodeInterface getNodeWithID(int id) throws GraphException {
		return (AtomicBlockGraphNode) IDToNode_.get(new Integer(id));
	}

	public Set getBeginNodes() {
		// These getters return copies, so callers may change them freely, and buildGraph can
		// iterate them while edges are being created.
		return new LinkedHashSet(beginNodes_);
	}

	public Set getEndNodes() {
		return new LinkedHashSet(endNodes_);
	}

	public Set getStartNodes() {
		return new LinkedHashSet(startNodes_);
	}

	public Set getJoinNodes() {
		return new LinkedHashSet(joinNodes_);
	}

	public int numberOfNodes() {
		return IDToNode_.size();
	}

	public Enumeration getAllNodes() {
		return Collections.enumeration(IDToNode_.values());
	}

	public int numberOfEdges() {
		int edgeCount = 0;
		for (Enumeration nodesEnum = getAllNodes(); nodesEnum.hasMoreElements();
			) {
			AtomicBlockGraphNode nextNode =
				(AtomicBlockGraphNode) nodesEnum.nextElement();
			// Each edge is counted once, at its source node, so the sum equals the edge total.
			edgeCount += nextNode.numberOfSuccessors();
		}
		return edgeCount;
	}

	public Enumeration getAllEdges() {
		return new AllEdgeEnumeration(this);
	}

	/**
	 * Renumbers nodes 0 to n-1 in their insertion order; for example, IDs 0, 1, 2, 4 become 0, 1,
	 * 2, 3. Edge IDs and atomicIDToNode_ are untouched.
	 */
	public void reindex() {
		Map oldIDToNode = IDToNode_;
		nextID_ = 0;
		IDToNode_ = new LinkedHashMap();

		for (Iterator oldIDsItr = oldIDToNode.keySet().iterator();
			oldIDsItr.hasNext();
			) {
			Integer oldID = (Integer) oldIDsItr.next();
			AtomicBlockGraphNode oldNode =
				(AtomicBlockGraphNode) oldIDToNode.get(oldID);
			oldNode.setID(nextID_++);
			IDToNode_.put(new Integer(oldNode.getID()), oldNode);
		}

		oldIDToNode.clear();
		oldIDToNode = null;
	}

	public GraphInterface copy() throws GraphException {
		throw new UnsupportedOperationException(
			"AtomicBlockGraph does not support copy.");
	}

	public boolean addAnnotation(Annotation annotation) {
		return annotationTable_.addAnnotation(annotation);
	}

	public Enumeration getAnnotations(Class query, boolean subclasses) {
		return annotationTable_.getAnnotations(query, subclasses);
	}

	public Enumeration getAllAnnotations() {
		return annotationTable_.getAllAnnotations();
	}

	public boolean removeAnnotation(Annotation annotation) {
		return annotationTable_.removeAnnotation(annotation);
	}

	public void removeAnnotations(Class query, boolean subclasses) {
		annotationTable_.removeAnnotations(query, subclasses);
	}

	public void removeAllAnnotations() {
		annotationTable_.removeAllAnnotations();
	}

	public Hashtable getFilters() {
		throw new UnsupportedOperationException(
			"AtomicBlockGraph does not support getFilters.");
	}

	public void copyInto(Annotatable container, Hashtable filters) {
		throw new UnsupportedOperationException(
			"AtomicBlockGraph does not support copyInto.");
	}

	public String getArtifactType() {
		return "atomicBlockGraph";
	}

	public String getArtifactExtension() {
		return ".abg";
	}

	public void makePersistent(String filename)
		throws IOException, PersistenceException {
		throw new UnsupportedOperationException(
			"AtomicBlockGraph does not support makePersistent.");
	}

	public void makePersistent(OutputStream out)
		throws IOException, PersistenceException {
		throw new UnsupportedOperationException(
			"AtomicBlockGraph does not support makePersistent.");
	}

	public String getVisExtension() {
		return ".dot";
	}

	public void visualize(String filename)
		throws IOException, VisualizableException {
		// The extension is appended only when missing, so "g" and "g.dot" both write to g.dot.
		if (!filename.endsWith(getVisExtension())) {
			filename = filename + getVisExtension();
		}
		BufferedWriter out = new BufferedWriter(new FileWriter(filename));
		try {
			visualize(out);
		} finally {
			// The writer is closed even if writing fails, so the file handle is not leaked.
			out.close();
		}
	}

	public void visualize(Writer out) throws IOException, VisualizableException {
		toDot(out);
	}

	protected String getDotGraphAttributes() {
		String dotGraphAttributes = "";

		AtomicBlockGraphNode initialNode =
			(AtomicBlockGraphNode) getInitialNode();
		if (initialNode != null) {
			dotGraphAttributes =
				DotGraphHelper.toOuterDotAttributeListBody(
					dotGraphAttributes,
					"initial_node",
					"" + initialNode.getID());
		}
		AtomicBlockGraphNode finalNode =
			(AtomicBlockGraphNode) getFinalNode();
		// Initial and final attributes are written only while those nodes exist, since removeNode
		// may have cleared them.
		if (finalNode != null) {
			dotGraphAttributes =
				DotGraphHelper.toOuterDotAttributeListBody(
					dotGraphAttributes,
					"final_node",
					"" + finalNode.getID());
		}

		dotGraphAttributes =
			DotGraphHelper.toOuterDotAttributeListBody(
				dotGraphAttributes,
				"node_count",
				"" + numberOfNodes());

		dotGraphAttributes =
			DotGraphHelper.toOuterDotAttributeListBody(
				dotGraphAttributes,
				"edge_count",
				"" + numberOfEdges());

		dotGraphAttributes =
			DotGraphHelper.toOuterDotAttributeListBody(
				dotGraphAttributes,
				"thread_count",
				"" + getThreads().size());

		return dotGraphAttributes;
	}

	public void toDot(Writer out) throws IOException, VisualizableException {
		DotGraphHelper.writeLine(out, DotGraphHelper.toDotGraphHeader(getName()));
		DotGraphHelper.writeLine(out, getDotGraphAttributes());

		// visualize threads
		for (Iterator threadsItr = getThreads().iterator();
			threadsItr.hasNext();
			) {
			AtomicBlockGraphThread nextThread =
				(AtomicBlockGraphThread) threadsItr.next();
			// Threads are written first and edges afterwards; the closing brace must come last to
			// end the dot graph.
			nextThread.toDot(out, false);
		}

		// visualize edges
		for (Enumeration edgesEnum = getAllEdges(); edgesEnum.hasMoreElements();
			) {
			AtomicBlockGraphEdge nextEdge =
				(AtomicBlockGraphEdge) edgesEnum.nextElement();
			DotGraphHelper.writeLine(out, nextEdge.toDot());

		}
		DotGraphHelper.writeLine(out, "}");
	}

	@Override
	public String toString() {
		return "ABGGraph_" + getName();
	}
}
