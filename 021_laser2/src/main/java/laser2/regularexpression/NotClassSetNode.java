package laser2.regularexpression;

/**
 * A presence in the alphabet, except for in the set of labels
 * contained in the child class set node.  This class has a single child.
 */
public class NotClassSetNode extends TreeNode {
	private ClassSetNode child_;
	
	/**
	 * Creates a new node with exactly one child.
	 */
	public NotClassSetNode(ClassSetNode labels) {
		// Unlike UnaryTreeNode, there is no constructor check, so a null child is accepted and
		// only fails later in copyTree or print.
		child_ = labels;
	}
	
	
	/**
	 * Returns this node's child class set.
	 */
	public ClassSetNode getChild() {
		return child_;
	}
	
	
	/**
	 * Executes the correct case method on the REVisitor visitor with
	 * pattern on this object.
	 */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseNotClassSetNode(this, pattern);
	}
	
	
	/** 
	 * Returns a deep copy of this object.
	 */
	public TreeNode copyTree() {
		// The cast holds because ClassSetNode.copyTree always returns a ClassSetNode.
		return new NotClassSetNode((ClassSetNode) getChild().copyTree());
	}
	
	
	/**
	 * Returns this node's information formatted as a string with the given prefix.
	 */
	public String print(String prefix) {
		String toReturn = null;
		String newPrefix = prefix + " ";
		
		// No trailing LS is added, since the child's print output already ends with one.
		toReturn = prefix + "Not Class Set:" + LS +
		           getChild().print(newPrefix);
		return toReturn;
	}
}
