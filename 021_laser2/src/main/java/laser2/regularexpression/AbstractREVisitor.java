package laser2.regularexpression;

/** A default implementation of <code>REVisitor</code>.
	It maintains a result object, which you can access with
	<CODE><A HREF="#getResult()">getResult()</A></CODE>,
	and reset with <code><A HREF="#setResult(Object)">setResult()</A></code>.
 */
public abstract class AbstractREVisitor implements REVisitor {

	/** Default implementation for a ChoiceNode. */
	public void caseChoiceNode(ChoiceNode node, Object input) throws REVisitorException {
		// Subclasses override only the cases they handle, so any node type left alone reaches
		// defaultCase and fails with an exception instead of being skipped.
		defaultCase(node);
	}

	
	/** Default implementation for a ConcatenationNode. */
	public void caseConcatenationNode(ConcatenationNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for a DotNode. */
	public void caseDotNode (DotNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for an EmptyNode. */
	public void caseEmptyNode (EmptyNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for an ExponentNode. */
	public void caseExponentNode(ExponentNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for a KleenePlusNode. */
	public void caseKleenePlusNode(KleenePlusNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for a KleeneStarNode. */
	public void caseKleeneStarNode(KleeneStarNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for a LabelNode. */
	public void caseLabelNode(LabelNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for a ClassSetNode. */
	public void caseClassSetNode(ClassSetNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for a NotClassSetNode. */
	public void caseNotClassSetNode(NotClassSetNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** Default implementation for an OptionNode. */
	public void caseOptionNode(OptionNode node, Object input) throws REVisitorException {
		defaultCase(node);
	}

	
	/** The default case of all the other cases. Always throws REVisitorException. */
	public void defaultCase(Object node) throws REVisitorException {
		// The message embeds node via string concatenation, which for a TreeNode calls toString
		// and therefore prints the whole subtree.
		throw new REVisitorException("Object, " + node + ", is not supported.");
	}

	
	/** The visitor's result object. */
	protected Object result;

	
	/** Returns the visitor's result object. */
	public Object getResult() {
		// Returns null until a subclass or caller assigns a result, and it is not cleared between
		// visits.
		return result;
	}
	
	
	/** Sets the visitor's result object. */
	public void setResult(Object result) {
		// Callers reuse a visitor across trees by resetting the result here before each new
		// traversal.
		this.result = result;
	}

}
