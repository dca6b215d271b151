package laser2.regularexpression;

/** A <code>TreeNode</code> representing a choice between its children. */
public class ChoiceNode extends BinaryTreeNode {
	
	/** Creates a new ChoiceNode with the given children. */
	public ChoiceNode(TreeNode left, TreeNode right) throws REException {
		super(left, right);
	}
	
	
	/** Executes REVisitor's caseChoiceNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseChoiceNode(this, pattern);
	}
	
	
	/** Return a deep copy of this object. */
    public TreeNode copyTree() {
        TreeNode copyNode = null;
        try {
            // Both children are copied first, so the new node shares no subtree with this one.
            copyNode = new ChoiceNode(
                getLeftChild().copyTree(),
                getRightChild().copyTree());
        } catch ( REException re ) {
            // Copies of valid children can never be EmptyNode, so an REException here would mean
            // the tree was already malformed.
            throw new laser2.util.InternalError(this, re);
        }
        
        return copyNode;
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String newPrefix = prefix + " ";
		// Children print with one extra space of prefix, so nesting depth shows as indentation.
		return prefix + "Operator: \"" +
		                            CHOICE + "\"" + LS + 
		                  prefix + "Operand 1: " + getLeftChild().print(newPrefix) + LS +
		                  prefix + "Operand 2: " + getRightChild().print(newPrefix) + LS;
	}
	
}
