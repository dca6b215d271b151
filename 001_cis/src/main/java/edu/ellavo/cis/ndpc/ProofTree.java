package edu.ellavo.cis.ndpc;

import edu.ellavo.cis.viewer.EmptyTreeException;
import edu.ellavo.cis.viewer.TreeInterface;

import java.util.LinkedList;

/**
 * A ProofTree represents a proof through a tree data structure. Each node in
 * this tree is a ProofTreeNode.
 */
public class ProofTree implements TreeInterface
{
	/**
	 * The root node decides whether children are allowed, and that choice is fixed when the tree
	 * is built.
	 */
	private ProofTreeNode root = null;

	/**
	 * This stays null unless the root holds a box, so every use of it is guarded by allowChildren.
	 */
	private LinkedList children = null;

	private ProofTree parent;

	/**
	 * The boolean to indicate whether or not this node can have children.
	 */
	private boolean allowChildren;

	/**
	 * Constructs a ProofTree with the specified ProofTreeNode as the root.
	 * 
	 * @param root
	 *            The ProofTreeNode to be used as the root for this ProofTree.
	 */
	public ProofTree(ProofTreeNode root)
	{
		this.root = root;
		parent = null;
		// A null root or a non-box root gives a leaf tree, and any later addChild call on it is
		// silently ignored.
		allowChildren = root != null && root.allowsChildren();
		if (root != null && root.allowsChildren())
		{
			children = new LinkedList();
		}
	}

	/**
	 * Returns the parent of this subproof.
	 */
	public ProofTree getParent()
	{
		return parent;
	}

	/**
	 * Adds a ProofTree to the end of this subproof.
	 */
	public void addChild(ProofTree child)
	{
		addChild(child, false);
	}

	/**
	 * Adds a ProofTree to the start or end of this subproof.
	 */
	public void addChild(ProofTree child, boolean reverse)
	{
		// On a leaf tree, or when child is null, nothing is added and the child's parent is left
		// unchanged.
		if (allowChildren)
		{
			if (child != null)
			{
				if (reverse)
				{
					children.addFirst(child);
				}
				else
				{
					children.add(child);
				}
				// The parent link is set, but the child is not removed from any tree it was in
				// before.
				child.parent = this;
			}
		}
	}

	/**
	 * Returns the ProofTreeNode for this ProofTree.
	 */
	public ProofTreeNode getRootNode()
	{
		return root;
	}

	/**
	 * Returns the first subproof of this subproof.
	 */
	public ProofTree getFirstSubtree()
	{
		if (allowChildren)
		{
			if (children.size() > 0)
			{
				return (ProofTree) children.getFirst();
			}
		}
		return null;
	}

	/**
	 * Returns the last subproof of this subproof.
	 */
	public ProofTree getLastSubtree()
	{
		if (allowChildren)
		{
			if (children.size() > 0)
			{
				return (ProofTree) children.getLast();
			}
		}
		return null;
	}

	/**
	 * Returns all the subproofs of this subproof.
	 */
	public ProofTree[] getSubtrees()
	{
		// A leaf tree returns null here, not an empty array, so callers must check for null.
		ProofTree[] childArray = null;
		if (allowChildren)
		{
			childArray = new ProofTree[children.size()];
			for (int i = 0; i < children.size(); i++)
			{
				childArray[i] = (ProofTree) children.get(i);
			}
			return childArray;
		}
		else
		{
			return childArray;
		}
	}

	/**
	 * Returns the root for this ProofTree.
	 */
	public Object getRoot() throws EmptyTreeException
	{
		return root;
	}

	/**
	 * Returns the children of this ProofTree.
	 */
	public TreeInterface[] getChildren() throws EmptyTreeException
	{
		// As with getSubtrees, a leaf returns null rather than an empty array.
		TreeInterface[] childArray = null;
		if (allowChildren)
		{
			childArray = new TreeInterface[children.size()];
			for (int i = 0; i < children.size(); i++)
			{
				childArray[i] = (TreeInterface) children.get(i);
			}
			return childArray;
		}
		else
		{
			return childArray;
		}
	}

	/**
	 * Required by TreeInterface. A ProofTree is never reported as empty, so
	 * this always returns false.
	 */
	public boolean isEmpty()
	{
		return false;
	}
}
