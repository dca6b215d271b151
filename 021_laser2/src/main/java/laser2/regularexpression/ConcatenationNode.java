package laser2.regularexpression;

/** A <code>TreeNode</code> representing a concatenation of its children. */
public class ConcatenationNode extends BinaryTreeNode {
	/** Creates a new ConcatenationNode with the given children. */
	public ConcatenationNode(TreeNode left, TreeNode right) throws REException {
		super(left, right);
	}
	
	
	/** Executes REVisitor's caseConcatenationNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseConcatenationNode(this, pattern);
	}
	
	
	/** Returns a deep copy of this object. */
    public TreeNode copyTree() {
        TreeNode copyNode = null;
        try {
            // Both children are copied recursively, so the copy shares no nodes with the original.
            copyNode = new ConcatenationNode(
                getLeftChild().copyTree(),
                getRightChild().copyTree());
        } catch ( REException re ) {
            // The copied children come from an already valid node and cannot be EmptyNode, so this
            // branch means an internal fault.
            throw new laser2.util.InternalError(this, re);
        }
        
        return copyNode;
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String newPrefix = prefix + " ";
		return prefix + "Operator: \"" +
		                            CONCATENATION + "\"" + LS + 
		                  prefix + "Operand 1: " + getLeftChild().print(newPrefix) + LS +
		                  prefix + "Operand 2: " + getRightChild().print(newPrefix) + LS;
	}
	
}
