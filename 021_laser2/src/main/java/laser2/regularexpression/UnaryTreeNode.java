package laser2.regularexpression;

/** A <code>TreeNode</code> which has a single child. */
public abstract class UnaryTreeNode extends TreeNode {
	
	 private TreeNode child = null;
	 
	 /** Creates a new UnaryTreeNode with the given child. */
	 public UnaryTreeNode(TreeNode child) throws REException {
		 // A null child is accepted, since instanceof is false for null; it fails later in
		 // copyTree or print.
		 if ( child instanceof EmptyNode ) {
			throw new REException
				("UnaryTreeNode cannot have an EmptyNode as a child.");
		 } else {
			 this.child = child;
		 }
	 }
	 
	 
	 /** Returns the child of the unary tree node. */
	 public TreeNode getChild() {
		 return child;
	 }
	 
}
