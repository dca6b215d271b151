package laser2.regexpparsetree;

/**
 * Base of the regular expression parse tree; nodes accept an REVisitor through apply.
 */
public abstract class TreeNode {

	  /**
	   * Apply the visitor view of this node in a tree
	   * traversal
	   * @param v
	   */
	  public abstract void apply(REVisitor v, Object context);
	  
	  public abstract  boolean isLeafNode();
	  

	  /**
	   * This is called recrusively on the nodes to create a tree
	   * structure the top node is printed first then  its 
	   * children are printed using indentation.
	   * @return The node and its children as a string.
	   */
	  public abstract String print(String prefix);


	  /**
	   * The default implementation to allow easy debugging
	   */
	  public String toString() {
	    // Each toString call prints the whole subtree, so its cost grows with the size of the
	    // tree.
	    return print("");
	  }

	public abstract TreeNode copyTree();

	/**
	 * Defaults to "\n" when the line.separator property is not set.
	 */
	public static final String LS = System.getProperty("line.separator", "\n");


	// Trace
	  private static boolean trace = false;
	  /**
	   * Local trace routine.
	   * @param what Object to print.
	   */
	  public static void trace(Object what) {
	      if (trace) System.out.println(what);
	  }

	  
	  
}
