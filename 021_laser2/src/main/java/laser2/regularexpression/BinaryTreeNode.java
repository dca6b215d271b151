package laser2.regularexpression;

/** A <code>TreeNode</code> which has two child nodes. */
public abstract class BinaryTreeNode extends TreeNode {
	private TreeNode leftChild = null;
	private TreeNode rightChild = null;
	
	
	/** Creates a new instance with two children. */
	public BinaryTreeNode(TreeNode leftChild, TreeNode rightChild) throws REException {
		// A null child passes this check, because instanceof is false for null; only an actual
		// EmptyNode instance is rejected.
		if ( leftChild instanceof EmptyNode || rightChild instanceof EmptyNode ) {
			throw new REException
				("BinaryTreeNode cannot have an EmptyNode as a child.");
		} else {
			this.leftChild = leftChild;
			this.rightChild = rightChild;
		}
	}
	
	
	/** Returns the node's left child. */
	public TreeNode getLeftChild() {
		return leftChild;
	}
	
	
	/** Returns the node's right child. */
	public TreeNode getRightChild() {
		return rightChild;
	}
}
