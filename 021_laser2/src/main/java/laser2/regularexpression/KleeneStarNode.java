package laser2.regularexpression;

/** A <code>TreeNode</code> representing a Kleene star operation. */
public class KleeneStarNode extends UnaryTreeNode {
	/** Creates a new KleeneStarNode with the given child. */
	public KleeneStarNode(TreeNode child) throws REException {
		super(child);
	}
	
	
	/** Executes REVisitor's caseKleeneStarNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseKleeneStarNode(this, pattern);
	}
	
	
	/** Returns a deep copy of this object. */
    public TreeNode copyTree() {
        TreeNode copyNode = null;
        try {
            // The child is copied recursively, so the new node shares no subtree with the
            // original.
            copyNode = new KleeneStarNode(getChild().copyTree());
        } catch ( REException re ) {
            throw new laser2.util.InternalError(this, re);
        }
        
        return copyNode;
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String newPrefix = prefix + " ";
		return prefix + "Operator: \"" +
		                            KLEENE_STAR + "\"" + LS +
		                  prefix + "Operand: " + getChild().print(newPrefix) + LS;
	}
	
}
