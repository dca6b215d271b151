package laser2.regularexpression;

/** A <code>TreeNode</code> representing an exponent operation. */
public class ExponentNode extends UnaryTreeNode {
	private Exponent exponent;
	
	
	/** Creates a new instance with the given child and Exponent. */
	public ExponentNode(TreeNode child, Exponent exp) throws REException {
		super(child);
		exponent = exp;
	}
	
	
	/** Returns the node's Exponent. */
	public Exponent getExponent() {
		return exponent;
	}
	
	
	/** Executes REVisitor's caseExponentNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseExponentNode(this, pattern);
	}
	
	
	/** Returns a deep copy of this object. */
    public TreeNode copyTree() {
        TreeNode copyNode = null;
        try {
            // The Exponent object is shared and not copied, which is only sound because Exponent
            // offers no setters.
            copyNode = new ExponentNode(getChild().copyTree(), getExponent());
        } catch ( REException re ) {
            throw new laser2.util.InternalError(this, re);
        }
        
        return copyNode;
    }
    
    
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String newPrefix = prefix + " ";
		// The exponent text follows the operator symbol without the closing quote that the other
		// operators print, for example Operator: "^1-4.
		return prefix + "Operator: \"" +
		                            EXPONENT + getExponent().toString() + LS +
		                  prefix + "Operand: " + getChild().print(newPrefix) + LS;
	}
	
	
}
