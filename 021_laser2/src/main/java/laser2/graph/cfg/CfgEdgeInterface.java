package laser2.graph.cfg;

import laser2.graph.GraphEdgeInterface;

/**
 * CfgEdgeInterface is the interface that any control flow graph edge must
 * implement. It extends GraphEdgeInterface with access to the owning graph.
 */
public interface CfgEdgeInterface extends GraphEdgeInterface {

	/**
	 * Returns the control flow graph that owns this edge.
	 */
	public CfgInterface getCfg();

}
