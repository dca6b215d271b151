package laser2.regularexpression;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import laser2.alphabet.Label;

/**
 * A TreeNode representing a presence in a label class set.  This node
 * has no children.  You use its {@link #addLabel} method to add
 * elements to this set.
 */
public class ClassSetNode extends TreeNode {
	private HashSet labels_;
	
	/**
	 * Creates a new empty class set.
	 */
	public ClassSetNode() {
		labels_ = new HashSet();
	}
	
	
	/**
	 * Creates a new class set with the given labels.
	 */
	public ClassSetNode(Set s) {
		this();
		// Elements of s are not type-checked, so a non-Label element only fails later at the Label
		// cast in print.
		labels_.addAll(s);
	}
	
	
	/**
	 * Adds a new label to this class set.
	 */
	public void addLabel(Label label) {
		labels_.add(label);
	}
	
	
	/**
	 * Returns this node's set of labels.
	 */
	public Set getLabels() {
		// Returns a new set on every call, so callers cannot change this node's labels through it.
		return new HashSet(labels_);
	}
	
	
	/**
	 * Executes the appropriate visitor method.
	 */
	public void apply(REVisitor visitor, Object pattern) throws REVisitorException {
		visitor.caseClassSetNode(this, pattern);
	}
	
	
	/** 
	 * Returns a deep copy of this object.
	 */
    public TreeNode copyTree() {
        // getLabels already builds a fresh set, so the copy holds no reference to this node's set;
        // the Label objects themselves are shared.
        return new ClassSetNode(getLabels());
    }
    
    
    /**
     * Returns this node's information formatted as a string with the given prefix.
     */
	public String print(String prefix) {
		String toReturn = prefix + "ClassSet:" + LS;
		// Iteration follows HashSet order, so the printed label order is not fixed and need not
		// match insertion order.
		Iterator labels = getLabels().iterator();
		while (labels.hasNext()) {
			Label label = (Label) labels.next();
			toReturn = toReturn + prefix+ "  " + label.toString() + LS;
		}
		
		return toReturn;
	}
}
