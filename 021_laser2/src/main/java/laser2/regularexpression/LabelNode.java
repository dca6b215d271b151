package laser2.regularexpression;

import laser2.alphabet.Label;

/** A <code>TreeNode</code> representing an instance of a Label. */
public class LabelNode extends TreeNode {
	private Label label;
	
	/** Creates a new LabelNode with the given label. */
	public LabelNode(Label label) {
		this.label = label;
	}
	
	
	/** Executes REVisitor's caseLabelNode() method with pattern on this. */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseLabelNode(this, pattern);
	}
	
	
	/** Returns this node's Label. */
	public Label getLabel() {
		return label;
	}
	
	
	/** Returns true if this node stands for epsilon, i.e. has no label. */
	public boolean isEpsilon() {
		// A null label is the epsilon marker; callers building an epsilon node pass null to the
		// constructor.
		if ( label == null ) {
			return true;
		} else {
			return false;
		}
	}
	
	
	/** Returns a deep copy of this object. */
	public TreeNode copyTree() {
		// The Label reference is shared between original and copy; only the node is new.
		return new LabelNode(getLabel());
	}
	
	
	/** Returns the node's information split by lines with the given prefix. */
	public String print(String prefix) {
		String value = null;
		String toReturn = null;
		
		if ( isEpsilon() ) {
			value = EPSILON;
		} else {
			// Only reached for a non-null label, so toString cannot hit null here.
			value = getLabel().toString();
		}
		toReturn = prefix + value + LS;
		
		return toReturn;
	}
	
}
