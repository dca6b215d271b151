package laser2.regularexpression;

/** The base class for expression tree nodes. */
public abstract class TreeNode implements REConstants {
    /** The line separator of the host OS. */
    public static final String LS = System.getProperty("line.separator", "\n");
	
	/** Applies a visitor on an arbitrary input. Every TreeNode class must override this method. */
	public abstract void apply(REVisitor visitor, Object input) throws REVisitorException;
	
	
	/** Returns a copy of the node. */
	public abstract TreeNode copyTree();
		
	
	/** Returns the node's information split by lines with the given prefix. */
	public abstract String print(String prefix);
	
	
	/** Returns the node's information printed with an empty prefix. */
	public String toString() {
		// Prints the full subtree recursively, so very deep trees make long strings and deep
		// recursion.
		return this.print("");
	}
	

    /**
     * Tracing flag.
     */      
		  
    private static boolean trace = false;

    /**
     * tracing function.
     */  	

    public static void trace(Object what)
    {
      // The flag is private and fixed at false with no setter, so no output is produced.
      if (trace)
      {
        System.out.println(what);
      }
    }	
  
		
}
