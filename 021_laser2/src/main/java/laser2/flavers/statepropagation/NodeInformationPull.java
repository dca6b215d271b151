package laser2.flavers.statepropagation;

import laser2.graph.GraphNodeInterface;

/**
 * Node information for the pull variant of state propagation.
 */
class NodeInformationPull
extends AbstractNodeInformation
{

	/**
	 * Entry i is the index of the first tuple of the i-th predecessor not yet pulled into this
	 * node.
	 */
	private int[] tuplesToCheckIndices_;

	public NodeInformationPull(GraphNodeInterface theNode)
	{
		super(theNode);

		//one index for each incoming edge
		tuplesToCheckIndices_ = new int[theNode.numberOfPredecessors()];

		// Starting every index at zero means the first pull reads all tuples of every predecessor.
		for (int i = 0; i < tuplesToCheckIndices_.length; ++i)
			tuplesToCheckIndices_[i] = 0;
	}

	/**
	 * pos is the predecessor's position in the enumeration order of the predecessor edges.
	 */
	public int getTupleToCheckIndex(int pos)
	{
		return tuplesToCheckIndices_[pos];
	}

	public void setTupleToCheckIndex(int pos, int value)
	{
		tuplesToCheckIndices_[pos] = value;
	}
}
