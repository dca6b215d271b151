package edu.ellavo.cis.ndpc;

import java.util.ArrayList;
import java.util.LinkedList;

/** Represents a predicate logic proof. It contains an ordered list 
 * of statements, the tree associated to the proof, the list of 
 * variables used in the proof and a declaration of the fresh 
 * variables introduced along the proof.
 *
 */
public class Proof
{
	/** The list of statements of the proof */
    private LinkedList statements;
    
    /** The tree created when adding statements; each node in the tree
     * is associated to either a 'ProofBox' instance for the nodes
     * that represent nested box levels, or to a 'ProofStatement'
     * instance for the leaf nodes containing the statements 
     */
    private ProofTree tree;
    
    /** The current working tree where the nodes are added */
    private ProofTree currentTree;
    
    /** Identifier for a new nested box level */
    private int boxId;
    
    /** Identifier for a new node in the tree */
    private int nodeId;

    /** Executed number of statements */
    private int count;
    
    /** Last statement line number */
    private int lineno;
    
    /** List of variables used in the proof */
    private ArrayList variables;
    
    /** List of fresh variables introduced in the proof */
    private ArrayList freshVariables;

    /** Constructor */
    public Proof()
    {
	statements = new LinkedList();
	// The outermost box is id 0 and its node id is Integer.MAX_VALUE, so it compares greater than
	// every later node in the id checks below.
	tree = new ProofTree(new ProofTreeNode(new ProofBox(0), Integer.MAX_VALUE));
	currentTree = tree;
	boxId = 1;
	nodeId = 1;
	
	variables = new ArrayList();
	freshVariables = new ArrayList();
    }

    /** Sets the number of executed statements */
    public void setActualStatCount(int count) {
	this.count = count;
    }

    /** Gets the number of executed statements */
    public int getActualStatCount() {
	return count;
    }

    /** Sets the last (current) statement number */
    public void setLastStatNo(int lineno) {
	this.lineno = lineno;
    }

    /** Gets the last (current) statement number */
    public int getLastStatNo() {
	return lineno;
    }

    /** Adds a statement to the current box of the proof */
    public void addStatement(ProofStatement statement)
    {
	// Node ids grow with each added statement or box, so within a box they follow order of
	// addition.
	ProofTree statementTree = new ProofTree(new ProofTreeNode(statement, nodeId++));
	currentTree.addChild(statementTree);
	// Statements are kept in line order; line n is at index n - 1 of this list.
	statements.add(statementTree);
    }

    /** Adds a variable to the proof */
    public void addVariable(Symbol variable)
    {
	if(variable != null)
	    variables.add(variable);
    }

    /** Adds a fresh variable to the proof, and registers it in
     *  the box that contains the given statement.
     *  
     *  @param variable fresh variable
     *  @param lineno statement that contains the fresh variable
     */
    public void addFreshVariable(Symbol variable, int lineno)
    {
	if(variable != null) {
	    freshVariables.add(variable);

	    // The statement for lineno must already be added, or getStatementTree returns null and
	    // this throws.
	    ProofTree statTree = getStatementTree(lineno);
	    ((ProofBox)(statTree.getParent().getRootNode().getNode()))
		.addFreshVariable(variable);
	}
    }

    /** Opens a new nested level in the proof tree */
    public void openBox()
    {
	ProofBox box = new ProofBox(boxId++);
	ProofTree boxTree = new ProofTree(new ProofTreeNode(box, nodeId++));
	// The new box becomes the target of later addStatement calls until closeBox.
	currentTree.addChild(boxTree);
	currentTree = boxTree;	
    }
    
    /** Closes the currently open nested level in the proof tree */
    public void closeBox()
    {
	((ProofTreeNode)currentTree.getRoot()).setNodeId(nodeId++);
	// Calling this with no box open moves to the null parent of the root.
	currentTree = currentTree.getParent();	 
    }

    /** Gets the root of the proof tree created */
    public ProofTree getTree() {
	return tree;
    }

    /** Gets the number of statements in the proof */
    public int getStatementCount() {
	return statements.size();
    }

    /** Gets the statement at the specified line number */
    public ProofStatement getStatement(int lineno) {
	return getStatement(getStatementTree(lineno));
    }

    /** Gets the first and last statements of the interval 
     *  represented by the given 'Range'.
     *  
     *  @param range interval of statements
     *  @return an instance of 'BoxedStatements' containing 
     *  	the first and last statements of the interval,
     *  	and a reference to the original interval
     *  
     *  @see BoxedStatements
     *  @see LineReference
     */
    public BoxedStatements getBoxedStatements(Range range)
    	throws ProofException
    {
	int begin = range.getBegin();
	int end = range.getEnd();
	BoxedStatements statements = new BoxedStatements(range);
	
	
	statements.setFirst(getStatement(begin));
	statements.setLast(getStatement(end));	
		
	return statements;
    }
    
    /** Checks if the line number specified is contained after
     *  a box interval.
     *  
     *  @param line line number to compare
     *  @param range reference to a given interval of statements
     *  @return true if the statement is allowed to reference
     *  		the given interval
     */
    public boolean canReferenceBox(int line, LineReference range)
    	throws ProofException
    {
    	boolean ok = false;
	int begin = range.getBegin();
	int end = range.getEnd();
	
	if(line > end) {
	    ProofTree boxBegin = getContainingBox(begin);
	    ProofTree boxEnd = getContainingBox(end);
		
    	    // Both ends of the interval must share one box; otherwise this throws rather than
    	    // returning false.
    	    if(boxBegin != boxEnd) {
	    	throw new ProofException("Statements "+ begin + " and " +
	    		end + " must be " +
	    		"contained within the same box.");
	    }
    	
    	    int statNodeId = getStatementTree(line).getRootNode().getNodeId();
    	    // The box's parent id is compared: a line may cite the box only if it sits inside that
    	    // enclosing scope, whose id is set on close.
    	    int boxNodeId = boxBegin.getParent().getRootNode().getNodeId();
	    
	    if(statNodeId < boxNodeId)
	    	ok = true;
	}
	    
    	return ok;
    }

    /** Checks if the statement specified is contained within a box.
     * 
     *  @param line line number of the statement
     *  @return true if the statement is contained in a box, false otherwise
     */
    public boolean statIsInBox(int line)
    {
    	if(getContainingBox(line) != null)
	    return true;

	return false;
    }

    /** Checks if the statement specified is the first in a box.
     * 
     *  @param line line number of the statement
     *  @return true if the statement is the first in the box,
     *  	false otherwise
     */
    public boolean statIsFirstInBox(int line)
    {
    	boolean first = false; 
    	ProofTree boxTree = getContainingBox(line);
	
	if(boxTree != null) {
	    ProofTree[] subtrees = boxTree.getSubtrees();

	    for(int i = 0; i < subtrees.length; i++) {
		Object node = subtrees[i].getRootNode().getNode();

		if(node instanceof ProofStatement) {
		    if(node == getStatement(line)) {
		    	first = true;
		    }

		    // Stops at the first statement child; nested boxes before it are skipped.
		    i = subtrees.length;
		}
	    }

	    return first;
	}

	return first;
    }

    /** Gets the 'ProofTree' element corresponding to the
     *  box that contains the given statement
     *  
     *  @param line line number of the statement
     *  @return 'ProofTree' instance of the box that contains
     *  	the statement, or null if the statement is 
     *  	not contained in a box		
     * 
     *  @see ProofTree  
     */
    private ProofTree getContainingBox(int line)
    {
    	ProofTree boxTree = null;
    	ProofTree tree = getStatementTree(line);
	
	if(tree != null) {
	    // Statements always hang under a box node, so the parent is never null here.
	    tree = tree.getParent();
	
	    // A parent with no parent of its own is the outer proof, which does not count as a box.
	    if(tree.getParent() != null)
		boxTree = tree;
	}
	
	return boxTree;
    }

    /** Checks if the referenced line is accesible 
     * 
     * @param line current line number
     * @param refline referenced line number
     * @return true if the line is accesible according to
     *  the proof rules; otherwise, false.
     */
    public boolean canReferenceLine(int line, int refline)
    {
	boolean ok = false;
	ProofTree lineTree = null;
	ProofTree lineRefTree = null;
	
	if(line > refline) {
	    lineTree = getStatementTree(line);
	    lineRefTree = getStatementTree(refline);
	    
	    if(lineTree != null &&
	       lineRefTree != null &&
	       lineRefTree.getParent().getRootNode().getNodeId() >
	       lineTree.getRootNode().getNodeId()) {
		ok = true;
	    }
	}

	return ok;
    }

    /** Returns true if the specified range matches
     *  the interval of the box that contains the 
     *  beginning line.
     *  
     *  @param range the range to check
     *  @return true if the range matches the interval
     *  	of a box, false otherwise
     */
    public boolean rangeIsBox(LineReference range)
    {
    	boolean ok = false; 
    	
    	// Line numbers are 1-based; empty or reversed ranges are rejected.
    	if(range.getBegin() > 0 && range.getEnd() > 0 &&
    	   range.getBegin() <= range.getEnd()) {
	    
	    ProofTree beginTree = getContainingBox(range.getBegin());
	    ProofTree endTree = getContainingBox(range.getEnd());
	    
	    if(beginTree != null && beginTree == endTree &&
	       beginTree.getParent() != null &&	       
	       endTree.getParent() != null) {
		// Assumes the box's first and last children are statements; a nested box in those spots
		// makes the cast fail.
		int begin = getStatement(beginTree.getFirstSubtree()).getLineNo();
		int end = getStatement(endTree.getLastSubtree()).getLineNo();

		ok = (range.getBegin() == begin &&
		      range.getEnd() == end);
	    }
		
	} 
    	
    	return ok;
    }

    /** Returns true if the specified variable has been used
     *  in the proof.
     * 
     *  @param variable variable instance 
     *  @return true if the variable symbol has been used, 
     *  	or declared fresh in a statement.
     * 
     *  @see Symbol
     */
    public boolean isUsedVariable(Symbol variable)
    {
    	if(freshVariables.contains(variable) ||
    	   variables.contains(variable))
	    return true;
    	
    	return false;
    }
    
    /** Returns true if the specified variable has been
     *  declared fresh in the proof.
     * 
     *  @param variable variable instance 
     *  @return true if the variable symbol has been
     *  	declared fresh in a statement.
     * 
     *  @see Symbol
     */
    public boolean isFreshVariable(Symbol variable)
    {
    	return freshVariables.contains(variable);
    }
    
    /** Verifies if a statement at the given line number is in scope
     *  for the symbol given as a parameter.
     *
     *  @param variable symbol to check for scope
     *  @param lineno statement line number
     */
    public boolean isInScope(Symbol variable, int lineno)
    {
    	boolean inscope = false;
	
    	// Walks outward from the statement's box to the root, so a variable is in scope if any
    	// enclosing box introduced it; an unknown lineno throws.
    	ProofTree tree = getStatementTree(lineno).getParent();
	
    	while(tree != null) {
    	    ProofBox box = (ProofBox)tree.getRootNode().getNode();
	    
    	    if(box.introduces(variable)) {
		inscope = true;
		tree = null;
	    } else {
		tree = tree.getParent();
	    }
	}
		
    	return inscope;
    }

    /** Gets the statement corresponding to the given statement
     *  tree node.
     * 
     * @param statement a statement tree node.
     * @return the proof statement contained in the node
     */
    private ProofStatement getStatement(ProofTree statement)
    {
	if(statement != null)
	    return (ProofStatement)statement.getRootNode().getNode();
	
    	return null;
    }

    /** Gets the statement tree node corresponding to the given
     *  line number.
     *  
     * @param lineno line number
     * @return the statement tree node, or null if the line
     *  number does not correspond to a statement
     */
    private ProofTree getStatementTree(int lineno)
    {
    	ProofTree statement = null;
	// Converts the 1-based line number to the list index; out-of-range lines give null.
	int index = lineno - 1;
	
	if(index >= 0 && index < statements.size())
	    statement = (ProofTree)statements.get(index);

    	return statement;
    }
}
