package laser2.regularexpression;

/** A <code>TreeNode</code> representing the dot (.) symbol. */
public class DotNode extends TreeNode {

	/** Creates a new instance of DotNode */
	public DotNode() {
	}
	
	
	/** Executes REVisitor's caseDotNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseDotNode(this, pattern);
	}
	
	
	/** Returns a deep copy of this object. */
    public TreeNode copyTree() {
        // DotNode holds no state, so a fresh instance is a complete copy.
        return new DotNode();
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String toReturn = null;
		toReturn = prefix + "DOT(" + DOT + ")" + LS;
		return toReturn;
	}
	
}
