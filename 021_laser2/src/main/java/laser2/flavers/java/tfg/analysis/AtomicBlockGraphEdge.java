package laser2.flavers.java.tfg.analysis;

import java.util.Enumeration;
import java.util.Hashtable;

import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphException;
import laser2.graph.GraphNodeInterface;
import laser2.util.Annotatable;
import laser2.util.Annotation;
import laser2.util.AnnotationTable;
import laser2.util.DotGraphHelper;

/**
 * This class represents an edge in the AtomicBlockGraph for a 
 * compile-time control-flow representation of a program's 
 * atomic block structure.
 */
public class AtomicBlockGraphEdge implements GraphEdgeInterface {
	private static final long serialVersionUID = 3905522683482224184L;

	// fields
	private final AtomicBlockGraphNode srcNode_;
	private final AtomicBlockGraphNode destNode_;
	private final int kind_;
	private int ID_;
	private final AnnotationTable annotationTable_;

	// constructor
	protected AtomicBlockGraphEdge(
		AtomicBlockGraphNode srcNode,
		AtomicBlockGraphNode destNode,
		int kind)
		throws GraphException {
		// both nodes should be in the same graph
		if (srcNode.getGraph() != destNode.getGraph()) {
			// Graph references are compared, so nodes from two different graphs are refused.
			throw new GraphException(
				"The source node, "
					+ srcNode
					+ ", and the destintation node, "
					+ destNode
					+ ", must be contained within the same graph.");
		}

		// check for supported kind
		if ((kind < AtomicBlockGraph.INITIAL_EDGE)
			|| (kind > AtomicBlockGraph.JOIN_EDGE)) {
			// Only kinds from INITIAL_EDGE (0) to JOIN_EDGE (5) pass; for example, kind 6 or -1
			// throws here.
			throw new GraphException("The kind, " + kind + ", is not supported.");
		}

		srcNode_ = srcNode;
		destNode_ = destNode;
		kind_ = kind;
		// -1 marks an edge with no assigned ID, the same value destroy restores.
		ID_ = -1;
		annotationTable_ = new AnnotationTable();
	}

	public int getKind() {
		return kind_;
	}

	public int getID() {
		return ID_;
	}

	protected void setID(int ID) {
		ID_ = ID;
	}

	public GraphNodeInterface getSourceNode() {
		return srcNode_;
	}

	public GraphNodeInterface getDestinationNode() {
		return destNode_;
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

	/**
	 * Only the ID is cleared; both endpoints and the annotations remain.
	 */
	protected void destroy() {
		ID_ = -1;
	}

	protected String getDotEdgeAttributes() {
		// The label is the numeric kind in quotes, so a join edge gets label "5".
		String dotEdgeAttributes =
			DotGraphHelper.toInnerDotAttribute(
				"label",
				"\"" + getKind() + "\"");

		// MIP edges are dashed, start edges dashed green and join edges dashed red, while initial,
		// final and local edges keep the default look.
		if (getKind() == AtomicBlockGraph.MIP_EDGE) {
			dotEdgeAttributes =
				DotGraphHelper.toInnerDotAttributeListBody(
					dotEdgeAttributes,
					"style",
					"dashed");
		} else if (getKind() == AtomicBlockGraph.START_EDGE) {
			dotEdgeAttributes =
				DotGraphHelper.toInnerDotAttributeListBody(
					dotEdgeAttributes,
					"style",
					"dashed");
			dotEdgeAttributes =
				DotGraphHelper.toInnerDotAttributeListBody(
					dotEdgeAttributes,
					"color",
					"green");
		} else if (getKind() == AtomicBlockGraph.JOIN_EDGE) {
			dotEdgeAttributes =
				DotGraphHelper.toInnerDotAttributeListBody(
					dotEdgeAttributes,
					"style",
					"dashed");
			dotEdgeAttributes =
				DotGraphHelper.toInnerDotAttributeListBody(
					dotEdgeAttributes,
					"color",
					"red");
		}

		// The ID is appended last, so an edge that was never numbered or was destroyed shows ID
		// -1.
		dotEdgeAttributes =
			DotGraphHelper.toInnerDotAttributeListBody(
				dotEdgeAttributes,
				"ID",
				"" + getID());

		return dotEdgeAttributes;
	}

	protected String toDot() {
		// Endpoint IDs are read at call time, so after the graph's reindex the same edge is
		// written with the new node numbers.
		return DotGraphHelper.toDotEdge(
				getSourceNode().getID(),
				getDestinationNode().getID(),
				getDotEdgeAttributes());
	}

	@Override
	public String toString() {
		// For example, an edge from node 3 to node 7 prints as ABGEdge_from_3_to_7.
		return "ABGEdge_"
				+ "from_"
				+ getSourceNode().getID()
				+ "_"
				+ "to_"
				+ getDestinationNode().getID();
	}

}
