package laser2.flavers.constraint;

import laser2.alphabet.Alphabet;
import laser2.fsa.Fsa;
import laser2.fsa.FsaState;
import laser2.fsainterface.FsaError;
import laser2.util.PersistenceException;

/**
 * The <code>Constraint</code> class defines a constraint-like <code>Fsa</code>.  Its crash
 *    state, named <code>violation</code>, serves as its violation state.
 */


public class Constraint extends Fsa
{
// Static and Instance Variables
   /**
    ***********************************************************
    ** The <code>serialVersionUID</code> is fixed for version compatibility.
    ***********************************************************
    */
   private static final long serialVersionUID = 4813955386226286584L;

   /**
    ***********************************************************
    ** The default kind of constraint, <code>context_constraint</code>.
    ***********************************************************
    */
   public static final String DEFAULT_CONSTRAINT_KIND = "context_constraint";

   /**
    ***********************************************************
    ** The prefix every constraint file extension must start with,
    ** a period.
    ***********************************************************
    */
   public static final String CONSTRAINT_EXTENSION_PREFIX = ".";

   /**
    ***********************************************************
    ** The default constraint extension, <code>.cxt</code>.
    ***********************************************************
    */
   public static final String DEFAULT_CONSTRAINT_EXTENSION = ".cxt";

   /**
    ***********************************************************
    ** The name of the violation state, <code>violation</code>.
    ***********************************************************
    */
   public static final String VIOLATION = "violation";

   // ****************************************************************
   // Constuctors
   // ****************************************************************
   
   /**
    ***********************************************************
    ** Constructs an Constraint FSA.
    * @param alphabet The <code>Alphabet</code> for the new
    *    <code>Constraint</code>.
    ***********************************************************
    */
   public Constraint(Alphabet alphabet) throws FsaError
   {
      // Construct Fsa from alphabet.
      super(alphabet);

      // Ensure defaults are set for constraintKind and constraintExtension.
      setConstraintKind(null);
      // Both setters are called with null so that kind and extension hold their defaults
      // ("context_constraint" and ".cxt") from construction on. Neither field is null afterwards
      // unless a subclass overrides the setters.
      setConstraintExtension(null);
      
      // Set the name of the violation state.
      getViolationState().setName(VIOLATION);
   }
    
   /**
    ***********************************************************
    ** Constructs an Constraint FSA.
    * @param name The name of the new <code>Constraint</code>.
    * @param alphabet The <code>Alphabet</code> for the new
    *    <code>Constraint</code>.
    ***********************************************************
    */
   public Constraint(String name, Alphabet alphabet) throws FsaError
   {
      // Construct Fsa from alphabet.
      this(alphabet);
		
		// Set the name of the <code>Constraint</code>.
      setName(name);
   }

	/**
	 ***********************************************************
	 * Returns the violation state.
	 ***********************************************************
	 */
	public FsaState getViolationState( )
	{
		// Return the crash state as <code>FsaState</code>.
		return (FsaState) getCrashState( );
	}

   /**
    ***********************************************************
    * Creates a new <code>Fsa</code> using the specified
    *    <code>Alphabet</code>.
    * @param alpha The alphabet from which to build
    *    the new <code>Constraint</code>.
    * @return A new copy of this <code>Fsa</code>
    *    from the specified <code>Alphabet</code>.
    ***********************************************************
    */
   public laser2.fsainterface.FsaInterface createFsa (
      Alphabet alpha) throws FsaError
   {
      // Only the alphabet carries over to the new Constraint. Its kind and extension go back to
      // the defaults, and its name is not set, so this object's settings are not copied.
      return new Constraint(alpha);
   }

   /**
    ***********************************************************
    * Produces a <code>String</code> that is in
    *    dot format to specify the <code>Fsa</code>
    *    in a higher-level <code>Fsa</code> file format,
    *    but without the start and end of the dot
    *    specification.  This is useful for embedding
    *    within a larger <code>Fsa</code> file format.
    * @return A <code>String</code> in dot format to
    *    specify the <code>Fsa</code>.
    ***********************************************************
    */
   protected String toDotGraphAttributes ( ) throws java.io.IOException
   {
      // Focus on creating the nodes and edges.
      String toReturn = super.toDotGraphAttributes();
      // The setters map null to the default kind, so this check passes for any Constraint whose
      // kind went through setConstraintKind.
      String kind = getConstraintKind();
      
      // If kind is non-null, then present it.
      if (kind != null)
      {
      	// The kind is written as a quoted dot attribute, e.g. constraint_kind =
      	// "context_constraint"; followed by a newline after the nodes and edges from the
      	// superclass.
      	toReturn += "constraint_kind = \"" + getConstraintKind() + "\";\n";
      }
      
      // Return the dot-formated <code>Fsa</code>.
      return toReturn;
   }

	/**
	 ***********************************************************
	 * Returns the artifact type of the artifact.
	 * @return A <code>String</code> containing
	 *			the type of the artifact.
	 ***********************************************************
	 */
	public String getArtifactType( )
	{
	   // The artifact type is the constraint kind itself, so it is "context_constraint" unless
	   // setConstraintKind was given another value.
	   return getConstraintKind();
	}

	/**
	 ***********************************************************
	 * Returns the artifact extension of the artifact.
	 * @return A <code>String</code> containing
	 *    the typical extension of the artifact.
	 ***********************************************************
	 */
	public String getArtifactExtension( )
	{
	   // This is ".cxt" by default, or whatever trimmed value last passed setConstraintExtension.
	   return getConstraintExtension();         
	}

	// ****************************************************************
	// Getting and Setting
	// ****************************************************************

   /**
    ***********************************************************
    ** Returns the constraint kind.  
    ** @return The constraint kind.
    ***********************************************************
    */
   public String getConstraintKind ( )
   {
      return constraintKind_;
   }
   
   /**
    ***********************************************************
    ** Sets the trimmed constraint kind, or the default kind
	 ** if <code>null</code> is given.
    ** @param constraintKind The new constraint kind.
    ** @exception IllegalArgumentException If the kind is empty.
    ***********************************************************
    */
   public void setConstraintKind ( String constraintKind )
   {
   	// Null is replaced before the empty check, so a null kind never throws and resets the kind to
   	// the default.
   	if (constraintKind == null)
   	{
   		constraintKind = DEFAULT_CONSTRAINT_KIND;
   	}
   	
   	// The emptiness test runs on the trimmed text, so a kind of only spaces is rejected. A kind
   	// such as " foo " is stored as "foo".
   	if (constraintKind.trim().equals(""))
   	{
			throw new IllegalArgumentException(
					"The constraint kind must be non-empty.");   	
   	}
   	
      constraintKind_ = constraintKind.trim();
   }
   
   /**
    ***********************************************************
    ** Returns the constraint extension.  
    ** @return The constraint extension.
    ***********************************************************
    */
   public String getConstraintExtension ( )
   {
      return constraintExtension_;
   }
   
   /**
    ***********************************************************
    ** Sets the trimmed constraint extension, or the default
	 ** extension if <code>null</code> is given.
    ** @param constraintExtension The new constraint extension.
    ** @exception IllegalArgumentException If the extension does
    **    not start with a period followed by at least one character.
    ***********************************************************
    */
   public void setConstraintExtension ( String constraintExtension )
   {
   	// Set constraintExtension to default if null or trim.
   	if (constraintExtension == null)
   	{
   		// The default is used as is. It already has a period and at least one more character, so
   		// it passes the check below.
   		constraintExtension = DEFAULT_CONSTRAINT_EXTENSION;
   	}
   	else
   	{
   		// Trim the existing extension.
   		constraintExtension = constraintExtension.trim();
   	}
   	
   	// Ensure the length is at least two, and it starts with the period.
   	if ((constraintExtension.length() < 2)
   		||  (!constraintExtension.startsWith(CONSTRAINT_EXTENSION_PREFIX)))
   	{
			// The check runs after trimming. "." and "cxt" are rejected, while " .qre " is
			// accepted and stored as ".qre".
			throw new IllegalArgumentException(
					"The constraint extension must start with period and contain at least one other character.");
   	}

   	// Set the extension.
      constraintExtension_ = constraintExtension;
   }
	
	// ****************************************************************
	// Read and Write
	// ****************************************************************
	
   /**
    ***********************************************************
    ** Reads the <code>Fsa</code> from persistence.
    ** @param filename The file name to read from.
    ** @return A new <code>Constraint</code> created from the
    **    persistent format.
    ** @exception PersistenceException Indicates problems
    **    with the format.
    ***********************************************************
    */
   public static Object readPersistent ( String filename )
      throws java.io.IOException, PersistenceException
   {
     // Now (re-)create the <code>Constraint</code>.
      java.io.BufferedInputStream in = new java.io.BufferedInputStream(
         new java.io.FileInputStream(filename));
      // This stays null only if readPersistent(in) throws, and in that case nothing is returned.
      Object toReturn = null;
      try
      {
         toReturn = readPersistent(in);
      }
      finally
      {
         // The file stream is closed even when parsing throws IOException or PersistenceException,
         // so a failed read does not leave the file open.
         in.close();
      }

      return toReturn;
   }
   
	/**
	 ***********************************************************
	 ** Generates an <code>Constraint</code> from
	 ** persistence.
	 ** @param in The input stream should be open.
	 ** @return A new <code>Constraint</code> read
	 **    from persistence.
	 ***********************************************************
	 */
	public static Object readPersistent(
		java.io.InputStream in ) throws java.io.IOException, PersistenceException
	{
	   // The reader decodes bytes with the platform default charset.
	   java.io.InputStreamReader isr = new java.io.InputStreamReader(in);

		// Declare the return variable.
		Object toReturn = null;
		try
		{
		   // Parse errors surface as PersistenceException, so callers handle only IOException and
		   // PersistenceException. The result is typed Object, and callers cast it to Constraint.
		   toReturn = DotToConstraintParser.generateConstraint(isr);
		}
		catch (ParseException e)
		{
		   // Wrap the ParseException in a PersistenceException.
		   throw new PersistenceException(e);
		}
		
		// This overload leaves the stream open, and closing it is up to the caller.
		return toReturn;
	}


   // ****************************************************************
   // Instance Data.
   // ****************************************************************
   /**
    ***********************************************************
    ** The kind of constraint.
    ***********************************************************
    */
   private String constraintKind_;
   
   /**
    ***********************************************************
    ** The extension for the file ending in .cxt.  (It is prefixed
    ** with a period.)
    ***********************************************************
    */
   private String constraintExtension_;
   
}
