package laser2.regexpparsetree;

/**
 * A leaf node in the parse tree for Regular Expressions that
 * represents the # end marker used to find the accepting states.
 */
public class MarkerNode extends TreeNode {
    /**
     * REToDFA treats the last leaf visited as this marker. A tree must put the marker as its
     * rightmost leaf, or acceptance is computed against the wrong position.
     */
    public static final String MARKER = "#";
    
    /**
     * Overrides the superclass' apply and calls the caseMarkerNode method of the visitor with this object.
     *
     * @param visitor The visitor to apply to this MarkerNode.
     * @param context An object passed on to apply.
     */
    public void apply(REVisitor visitor, Object context) {
        visitor.caseMarkerNode(this,context);
    }
    
    /**
     * Creates a new marker node.
     *
     * @return A new MarkerNode.
     */    
    public TreeNode copyTree() {
        // A marker holds no state, so a fresh instance is an exact copy.
        return new MarkerNode();
    }
    
    /**
     * Returns true because this is a LeafNode.
     *
     * @return True, because this is a LeafNode.
     */
    public boolean isLeafNode() {
        return true;
    }
    
    /**
     * Prints this parse tree to a String for debugging purposes.
     *
     * @param prefix The prefix for this line of the tree printout.
     * @return A String representation of this parse tree.
     */    
    public String print(String prefix) {
        String toReturn = null;

        toReturn = prefix + MARKER + LS;
        return toReturn;
    }
}
