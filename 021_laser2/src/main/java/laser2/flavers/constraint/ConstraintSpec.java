package laser2.flavers.constraint;

import laser2.alphabet.Alphabet;
import laser2.qre.Qre;
import laser2.qre.Quantifier;

/**
 * The constraint specification is a <code>Qre</code> whose quantifier
 *    header is <code>assume</code>.
 * <br><br>
 */

public class ConstraintSpec extends Qre
{
   // ****************************************************************
   // Static Variables
   // ****************************************************************

   /**
    ***********************************************************
    ** The Constraint quantifier.
    ***********************************************************
    */
   public static final String QUANTIFIER_HEADER = "assume";

	// ****************************************************************
	// Constuctor
	// ****************************************************************

   /**
    ***********************************************************
    ** Constructs an <code>ConstraintSpec</code> with a default
    *    <code>Quantifier</code> and empty regular expression.
    * @param alpha The <code>Alphabet</code> for the new
    *    <code>Qre</code>.
    ***********************************************************
    */
   public ConstraintSpec (
      Alphabet alpha)
   {
      // The quantifier and the empty expression come from the Qre constructor. Only the header
      // below differs.
      super(alpha);
   }


   /**
    ***********************************************************
    * Constructs an <code>ConstraintSpec</code> with a specified
    *    <code>Quantifier</code> and empty regular expression.
    * @param alpha The <code>Alphabet</code> for the new
    *    <code>Qre</code>.
    * @param quant The <code>Quantifier</code> for the <code>Qre</code>.
    ***********************************************************
    */
   public ConstraintSpec (
         Alphabet alpha,
         Quantifier quant)
   {
      super(alpha, quant);
   }


   /**
    ***********************************************************
    * Constructs an <code>ConstraintSpec</code> with a specified
    *    <code>Quantifier</code> and a regular expression tree
    *    made from a string.
    * @param alpha The <code>Alphabet</code> for the new
    *    <code>Qre</code>.
    * @param quant The <code>Quantifier</code> for the <code>Qre</code>.
    * @param regEx The regular expression in a string form.
    ***********************************************************
    */
   public ConstraintSpec (
      Alphabet alpha,
      Quantifier quant,
      String regEx)
   {
      // The string regEx is turned into the expression tree by the Qre constructor.
      super(alpha, quant, regEx);
   }


   /**
    ***********************************************************
    **  Quantifier header specific for Constraint
    * @return Constraint quantifier <code>String</code>.
    ***********************************************************
    */
   public String getQuantifierHeader()
   {
      // The header is always "assume", whatever Quantifier was passed to the constructor.
      return QUANTIFIER_HEADER;
   }
}
