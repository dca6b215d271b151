package laser2.regularexpression;

/** A <code>TreeNode</code> representing an option operation. */
public class OptionNode extends UnaryTreeNode {
	
	/** Creates a new OptionNode with the given child. */
	public OptionNode(TreeNode child) throws REException {
		super(child);
	}
	
	
	/** Executes REVisitor's caseOptionNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseOptionNode(this, pattern);
	}
	
	
	/** Returns a deep copy of this object. */
    public TreeNode copyTree() {
        TreeNode copyNode = null;
        try {
            // The child is copied recursively, and the constructor re-checks that it is not an
            // EmptyNode.
            copyNode = new OptionNode(getChild().copyTree());
        } catch ( REException re ) {
            throw new laser2.util.InternalError(this, re);
        }
        
        return copyNode;
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String newPrefix = prefix + " ";
		return prefix + "Operator: \"" +
		                            OPTION + "\"" + LS +
		                  prefix + "Operand: " + getChild().print(newPrefix) + LS;
	}
	
}
