package laser2.regexpparsetree;

/**
 * An internal node in the parse tree for Regular Expressions that
 * represents the Kleene Star operator, *.
 */
public class KleeneStarNode extends TreeNode {
    public static final String KLEENE_STAR = "*";
    
    /**
     * Not checked for null. copyTree and print dereference it.
     */
    private TreeNode child = null;
    
    /**
     * Constructs an KleeneStarNode with a child.
     *
     * @param child The child.
     */
    public KleeneStarNode(TreeNode child) {
        this.child = child;
    }
    
    /**
     * Retrieves the child of this node.
     *
     * @return The child of this node.
     */
    public TreeNode getChild() {
        return child;
    }
    
    /**
     * Calls the caseKleeneStarNode method of the visitor with this object.
     *
     * @param visitor The visitor to apply to this KleeneStarNode.
     * @param context An object passed on to apply.
     */    
    public void apply(REVisitor visitor, Object context) {
        // Double dispatch: the visitor's star-specific method runs with this node's static type.
        visitor.caseKleeneStarNode(this, context);
    }
    
    /**
     * Returns false because the node will always have a child.
     *
     * @return False, because this is not a LeafNode.
     */    
    public boolean isLeafNode() {
        return false;
    }
    
    /**
     * Recursively creates a deep copy of this parse tree.
     *
     * @return A new tree that is a copy of this parse tree.
     */    
    public TreeNode copyTree() {
        // Copies the subtree recursively. The copy's leaves still share their labels.
        return new KleeneStarNode(child.copyTree());
    }
    
    /**
     * Prints this parse tree to a String for debugging purposes.
     *
     * @param prefix The prefix for this line of the tree printout.
     * @return A String representation of this parse tree.
     */
    public String print(String prefix) {
        String newPrefix = prefix + " ";
        // The operand is printed one space deeper than the operator line.
        return prefix + "Operator: \"" + KLEENE_STAR + "\"" + LS +
                           prefix + "Operand: "    + getChild().print(newPrefix) + LS;
    }
}
