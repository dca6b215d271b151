package laser2.flavers.constraint;

import laser2.flavers.util.AbstractFileSpec;

/**
 * <code>ConstraintFileSpec</code> is a class used to define
 * a FileSpec Object for <code>Constraint</code> with
 * appropriate extensions.
 **/

public class ConstraintFileSpec
   extends
   AbstractFileSpec
   implements
   ConstraintSpecInterface
{


   // ****************************************************************
   // Static variables
   // ****************************************************************

   /**
    ***********************************************************
    ** The kind of artifact for the prefix.
    ***********************************************************
    */
   public static final String CONTEXT_CONSTRAINT = "context_constraint";

   /**
    ***********************************************************
    ** The extension for the file ending in .cxt.  (It is prefixed
    ** with a period.)
    ***********************************************************
    */
   public static final String CONTEXT_CONSTRAINT_EXTENSION = ".cxt";


   // ****************************************************************
   // Constuctors
   // ****************************************************************

   /**
    ***********************************************************
    ** Default constructor for specification file.
    * @param fileName The file name
    ***********************************************************
    */
   public ConstraintFileSpec (
         String fileName)
   {
      super(fileName);
   }

   /**
    ***********************************************************
    ** Determine if it's a QRE .qre Extension
    * @return A <code>boolean</code> indicating if it's a QRE.
    ***********************************************************
    */

   public boolean isQre()
   {
      // The suffix test is case-sensitive, so "x.QRE" is not treated as a QRE.
      return getFileName().endsWith(".qre");
   }


   /**
    ***********************************************************
    ** Determine if it's a persistent constraint, that is, not a QRE.
    * @return A <code>boolean</code> indicating if it's a persistent context constraint.
    ***********************************************************
    */
   public boolean isPersistent()
   {
      // Any name that does not end in ".qre" counts as persistent, including names with no
      // extension at all.
      return !isQre();
   }


   /**
    ***********************************************************
    **  Generates an <code>AbstractFileSpec</code> based on the specified name.
    * @param name The <code>String</code> for the file name.
    * @return A <code>AbstractFileSpec</code> associated with the parameter name.
    ***********************************************************
    */
   public AbstractFileSpec createFileSpec( String name)
   {
      // The returned spec is built from the name alone and shares no other state with this one.
      return new ConstraintFileSpec(name);
   }


   /**
    ***********************************************************
    * Returns the prefix of a Specification File.
    * @return The prefix in the Specification File name.
    ***********************************************************
    */
   public String getSpecPrefix ( )
   {
      // This is a separate literal with the same value as Constraint.DEFAULT_CONSTRAINT_KIND, so
      // changing one does not change the other.
      return CONTEXT_CONSTRAINT;
   }


   /**
    ***********************************************************
    **  Returns the file name extension of a Specification File.
    * @return The file name extension for a Specification File.
    ***********************************************************
    */
   public String getSpecExtension ( )
   {
      // This is a separate literal with the same value as Constraint.DEFAULT_CONSTRAINT_EXTENSION,
      // so the two must be kept equal by hand.
      return CONTEXT_CONSTRAINT_EXTENSION;
   }

}
