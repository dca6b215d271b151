package laser2.regexpparsetree;

/**
 * An internal node in the parse tree for Regular Expressions that
 * represents the concatenation operator, ;.
 */
public class ConcatenationNode extends TreeNode {
    /**
     * Concatenation is written as an explicit ";" rather than by juxtaposition.
     */
    public static final String CONCATENATION = ";";
    
    /**
     * Neither child is checked for null. copyTree and print dereference both.
     */
    private TreeNode leftChild  = null;
    private TreeNode rightChild = null;
    
    /**
     * Constructs an ConcatenationNode with a left and right child.
     *
     * @param left The left child.
     * @param right The right child.
     */
    public ConcatenationNode(TreeNode left, TreeNode right) {
        leftChild  = left;
        rightChild = right;
    }
    
    /**
     * Retrieves the left child of this node.
     *
     * @return The left child of this node.
     */
    public TreeNode getLeftChild() {
        return leftChild;
    }
    
    /**
     * Retrieves the right child of this node.
     *
     * @return The right child of this node.
     */
    public TreeNode getRightChild() {
        return rightChild;
    }
    
    /**
     * Calls the caseConcatenationNode method of the visitor with this object.
     *
     * @param visitor The visitor to apply to this ConcatenationNode.
     * @param context An object passed on to apply.
     */
    public void apply(REVisitor visitor, Object context) {
        // Double dispatch: the visitor's concatenation-specific method runs with this node's
        // static type.
        visitor.caseConcatenationNode(this, context);
    }
    
    /**
     * Returns false because the node will always have children.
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
        // Copies both subtrees, so recursion depth equals tree height. Leaf labels are still
        // shared.
        return new ConcatenationNode(leftChild.copyTree(), rightChild.copyTree());
    }
        
    /**
     * Prints this parse tree to a String for debugging purposes.
     *
     * @param prefix The prefix for this line of the tree printout.
     * @return A String representation of this parse tree.
     */    
    public String print(String prefix) {
        String newPrefix = prefix + " ";
        // Each operand is printed one space deeper. Operand order is kept, because concatenation
        // is not commutative.
        return prefix + "Operator: \"" + CONCATENATION + "\"" + LS +
                           prefix + "Operand 1: " + getLeftChild().print(newPrefix) + LS +
                           prefix + "Operand 2: " + getRightChild().print(newPrefix) + LS;
    }
}
