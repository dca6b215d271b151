/*
 * Holds per-node progress for push propagation: the push solver starts pushing at this count.
 */
package laser2.flavers.statepropagation;

import laser2.graph.GraphNodeInterface;

class NodeInformationPush
extends AbstractNodeInformation
{
	/**
	 * Tuples below this index were already pushed to every successor.
	 */
	private int tuplesChecked_;

	public NodeInformationPush(GraphNodeInterface theNode)
	{
		super(theNode);
		tuplesChecked_ = 0;
	}

	public int getTuplesChecked()
	{
		return tuplesChecked_;
	}

	public void setTuplesChecked(int value)
	{
		tuplesChecked_ = value;
	}
}
