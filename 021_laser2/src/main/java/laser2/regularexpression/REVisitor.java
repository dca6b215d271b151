package laser2.regularexpression;

/** Defines the interface for the regular expression parse tree visitor. */
public interface REVisitor {
	
	/** Apply a choice function on the node and input.  */
	public abstract void caseChoiceNode(ChoiceNode node, Object input) throws REVisitorException;
	
	
	/** Apply a concatenation function on the node and input.  */
	public abstract void caseConcatenationNode(ConcatenationNode node, Object input) throws REVisitorException;
	
	
	/** Apply a dot function on the node and input.  */
	public abstract void caseDotNode(DotNode node, Object input) throws REVisitorException;
	
	
	/** Apply a empty function on the node and input.  */
	public abstract void caseEmptyNode(EmptyNode node, Object input) throws REVisitorException;
	
	
	/** Apply a exponent function on the node and input.  */
	public abstract void caseExponentNode(ExponentNode node, Object input) throws REVisitorException;
	
	
	/** Apply a Kleene plus function on the node and input.  */
	public abstract void caseKleenePlusNode(KleenePlusNode node, Object input) throws REVisitorException;
	
	
	/** Apply a Kleene star function on the node and input.  */
	public abstract void caseKleeneStarNode(KleeneStarNode node, Object input) throws REVisitorException;
	
	
	/** Apply a literal function on the node and input.  */
	public abstract void caseLabelNode(LabelNode node, Object input) throws REVisitorException;
	
	
	/** Apply a label class set function on the node and input.  */
	public abstract void caseClassSetNode(ClassSetNode node, Object input) throws REVisitorException;
	
	
	/** Apply a negated label class set function on the node and input.  */
	public abstract void caseNotClassSetNode(NotClassSetNode node, Object input) throws REVisitorException;
	
	
	/** Apply a option function on the node and input.  */
	public abstract void caseOptionNode(OptionNode node, Object input) throws REVisitorException;
	
	
	/** Apply a default function on the input.  */
	public abstract void defaultCase(Object input) throws REVisitorException;
	
}
