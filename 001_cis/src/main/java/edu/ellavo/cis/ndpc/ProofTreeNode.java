package edu.ellavo.cis.ndpc;

/**
 * Holds one object for a proof tree. Only a ProofBox may have children.
 */
public class ProofTreeNode
{
	private Object node = null;

	private int nodeId = 0;

	private boolean allowsChildren;

	/**
	 * Constructs a ProofTreeNode with the specified node as the node's formula,
	 * and a node id of 0.
	 * 
	 * @param node
	 *            The node's formula/box.
	 */
	public ProofTreeNode(Object node)
	{
		this(node, 0);
	}

	/**
	 * Constructs a ProofTreeNode with the specified node id and formula/box.
	 * 
	 * @param node
	 *            The node's formula/box.
	 * @param nodeId
	 *            The node's id.
	 */
	public ProofTreeNode(Object node, int nodeId)
	{
		this.node = node;
		this.nodeId = nodeId;
		// This is decided once, from the object's runtime class at construction.
		allowsChildren = node instanceof ProofBox;
	}

	/**
	 * Sets the id of this node.
	 */
	public void setNodeId(int nodeId)
	{
		this.nodeId = nodeId;
	}

	public int getNodeId()
	{
		return nodeId;
	}

	/**
	 * Returns the object stored in this node.
	 */
	public Object getNode()
	{
		return node;
	}

	/**
	 * Returns whether this node holds a ProofBox and so may have children.
	 */
	public boolean allowsChildren()
	{
		return allowsChildren;
	}

	/**
	 * Returns the string representation of this ProofTreeNode.
	 */
	public String toString()
	{
		// Formats as "*id: node". For example, id 2 holding "p" gives "*2: p". A null node throws
		// NullPointerException.
		StringBuffer buff = new StringBuffer("*").append(nodeId).append(": ")
				.append(node.toString());
		return buff.toString();
	}
}
