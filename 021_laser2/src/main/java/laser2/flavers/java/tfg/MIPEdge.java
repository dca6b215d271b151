package laser2.flavers.java.tfg;

import laser2.flavers.abstracttfg.AbstractTfgEdge;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.graph.tfg.MIPEdgeInterface;
import laser2.util.VisualizableException;

/**
 * The <tt>MIPEdge</tt> class represents an edge in a ThreadFlowGraph (Tfg)
 * between nodes that are in different threads.
 */
public class MIPEdge
    extends AbstractTfgEdge
    implements MIPEdgeInterface {

	/** Serial version ID */
	private static final long serialVersionUID = -2283725446218050320L;

	/*
	 * ======================
	 * SETTING METHODS
	 * ======================
	 */

	/**
	 * Initializes this <tt>MIPEdge</tt>.
	 *
	 * @exception AbstractTfgException thrown if the source and destination nodes are in the same thread.
	 */
	private void init() throws AbstractTfgException {
		// Must be in different threads				
		JavaTfgNode srcNode = (JavaTfgNode)getSourceNode();
		// Both endpoints are cast to JavaTfgNode. Other node types cause a ClassCastException.
		JavaTfgNode destNode = (JavaTfgNode)getDestinationNode();
		// This check runs after the superclass constructor has already built the edge from the two
		// nodes. An edge between nodes of the same task is rejected by throwing from the
		// constructor.
		if (srcNode.isInSameTask(destNode)) {
			throw new AbstractTfgException("Source node and destination node "
																					+ "must be in different threads.");
		}
	}

	/*
	 * End of setting methods
	 * ======================
	 */


	/*
	 * ======================
	 * CONSTRUCTORS
	 * ======================
	 */

	/**
	 * Create a <tt>MIPEdge</tt> with the given
	 * source node and destination node.
	 *
	 * @param sourceNode the source node of this <tt>MIPEdge</tt>
	 * @param destinationNode the destination node of this <tt>MIPEdge</tt>
	 */
	protected MIPEdge(JavaTfgNode sourceNode,
													JavaTfgNode destinationNode) throws AbstractTfgException {
		// The third argument, 1, is passed as given to the superclass.
		super(sourceNode, destinationNode, 1);
		init();
	}

	/*
	 * End of constructors
	 * ======================
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected String getDotEdgeAttributes()
			throws VisualizableException {
		// Make it a dashed line
		String toReturn = super.getDotEdgeAttributes();
		// This is appended after the inherited attributes, so it follows any style the superclass
		// already set.
		toReturn += ", style=dashed";
		return toReturn;
	}
}
