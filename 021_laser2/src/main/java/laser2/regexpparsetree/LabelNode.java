package laser2.regexpparsetree;

import laser2.alphabet.Label;

/**
 * A leaf node in the parse tree for Regular Expressions that
 * represents a label.
 */
public class LabelNode extends TreeNode {
    /**
     * A null label marks this leaf as epsilon. No other check is used.
     */
    private Label label;
    
    /**
     * Constructs an LabelNode with the specified label.
     *
     * @param label The label.
     */
    public LabelNode(Label label) {
        this.label = label;
    }
    
    /**
     * Overrides the superclass' apply and calls the caseLabelNode method of the visitor with this object.
     *
     * @param visitor The visitor to apply to this LabelNode.
     * @param context An object passed on to apply.
     */
    public void apply(REVisitor visitor, Object context) {
        visitor.caseLabelNode(this, context);
    }
    
    /**
     * Retrieves the label.
     *
     * @return The label.
     */
    public Label getLabel() {
        return label;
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
     * Returns whether this node stands for epsilon, which is the case when it holds no label.
     *
     * @return True if the contained label is null.
     */
    public boolean isEpsilon() {
        // Epsilon is decided by a null label alone, not by the label's contents.
        if (label == null) {
            return true;
        } else {
            return false;
        }
    }
    
    /**
     * Creates a copy of this node sharing the same label.
     *
     * @return A new node holding the same label.
     */
    public TreeNode copyTree() {
        // Shallow copy: the new node holds the same Label object, so changes to that label show in
        // both trees.
        return new LabelNode(label);
    }
    
    /**
     * Prints this parse tree to a String for debugging purposes.
     *
     * @param prefix The prefix for this line of the tree printout.
     * @return A String representation of this parse tree.
     */
    public String print(String prefix) {
        String value    = null;
        String toReturn = null;

        if (isEpsilon()) {
            value = "EPSILON";
        } else {
            // Reached only when the label is non-null, so this call cannot fail on a missing
            // label.
            value = getLabel().toString();
        }

        toReturn = prefix + value + LS;
        return toReturn;
    }
}
