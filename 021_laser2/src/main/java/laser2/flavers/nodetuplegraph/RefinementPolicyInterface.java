package laser2.flavers.nodetuplegraph;

/**
 * Decides which nodes of a NodeTupleGraph are kept when it is refined.
 */
public interface RefinementPolicyInterface
{
    /** Prepares the policy for a graph.
     * @param graph the graph refined.
     * @throws NodeTupleGraphError the policy cannot apply to the graph.
     */
    public void initialize(NodeTupleGraph graph) throws NodeTupleGraphError;

    /** Returns whether a node is kept.
     * @param node the node.
     * @return <code>true</code> if it is kept.
     */
    public boolean toBeModeled(NodeTupleGraphNode node);
}
