package laser2.regularexpression;

/** A <code>TreeNode</code> representing a Kleene plus operation. */
public class KleenePlusNode extends UnaryTreeNode {
	
	/** Creates a new KleenePlusNode with the given child. */
	public KleenePlusNode(TreeNode child) throws REException {
		super(child);
	}
	
	
	/** Executes REVisitor's caseKleenePlusNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseKleenePlusNode(this, pattern);
	}
	
	
	/** Returns a deep copy of this object. */
    public TreeNode copyTree() {
        TreeNode copyNode = null;
        try {
            // Only the child is copied, recursively, because the node itself has no other state.
            copyNode = new KleenePlusNode(getChild().copyTree());
        } catch ( REException re ) {
            throw new laser2.util.InternalError(this, re);
        }
        
        return copyNode;
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String newPrefix = prefix + " ";
		return prefix + "Operator: \"" +
		                            KLEENE_PLUS + "\"" + LS +
		                  prefix + "Operand: " + getChild().print(newPrefix) + LS;
	}
	
}
