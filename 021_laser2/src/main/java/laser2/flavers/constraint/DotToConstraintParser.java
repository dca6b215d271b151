package laser2.flavers.constraint;

import java.io.Reader;

import laser2.alphabet.Alphabet;
import laser2.fsa.DotReader;
import laser2.fsainterface.FsaError;

/**
 * Reads the persistent (DOT) form of a Constraint: that of an Fsa with the
 * graph attribute <code>constraint_kind</code>.
 */
public class DotToConstraintParser
{
   /** Reads a constraint.
    * @param in the DOT text written by Constraint.makePersistent.
    * @return the constraint.
    * @throws ParseException the text does not describe a constraint.
    */
   public static Constraint generateConstraint(Reader in) throws ParseException
   {
      try
      {
         DotReader reader = new DotReader(in);
         Constraint constraint = new Constraint(new Alphabet());
         reader.fillFsa(constraint);
         constraint.setConstraintKind(reader.getGraphAttribute("constraint_kind"));
         return constraint;
      }
      catch (laser2.fsa.ParseException pe)
      {
         throw new ParseException(pe.getMessage());
      }
      catch (FsaError fe)
      {
         throw new ParseException(fe.getMessage());
      }
   }
}
