package laser2.regularexpression;

/** A <code>TreeNode</code> representing an empty element. */
public class EmptyNode extends TreeNode {
	/** Creates a new instance of EmptyNode */
	public EmptyNode() {
	}
	
	
	/** Executes REVisitor's caseEmptyNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseEmptyNode(this, pattern);
	}
	
	
	/** Returns a deep copy of this object. */
    public TreeNode copyTree() {
        // EmptyNode holds no state, so a fresh instance is a complete copy.
        return new EmptyNode();
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String toReturn = null;
		// Prints the EMPTY constant, which is distinct from the EPSILON text that LabelNode prints
		// for a null label.
		toReturn = prefix + EMPTY + LS;
		return toReturn;
	}
	
}
