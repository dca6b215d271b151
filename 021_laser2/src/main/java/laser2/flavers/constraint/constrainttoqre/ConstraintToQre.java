package laser2.flavers.constraint.constrainttoqre;

import laser2.alphabet.InvalidLabel;
import laser2.flavers.constraint.Constraint;
import laser2.flavers.constraint.ConstraintSpec;
import laser2.fsainterface.FsaError;
import laser2.qre.Gnfa;
import laser2.qre.Qre;
import laser2.qre.Quantifier;

/**
 * Converts a constraint to a QRE.  This is simply a convenience class; it
 * simply converts the Constraint to a GNFA, spools off the QRE contained in
 * the GNFA, and discards the rest.
 */
public class ConstraintToQre {


  /**
   * Converts the constraint to a QRE.
   *
   * @param aConstraint the constraint to convert to a QRE
   * @return the QRE for the constraint
   * @throws FsaError if the GNFA cannot be built from the constraint
   * @throws InvalidLabel if the constraint contains an invalid label
   */
  public static Qre toQre(Constraint aConstraint)
      throws FsaError, InvalidLabel {
    // The spec is built over the constraint's own alphabet with Quantifier.ALL, so the GNFA starts
    // from the same alphabet the constraint was defined on.
    Gnfa aGnfa
      = new Gnfa(aConstraint, new ConstraintSpec(aConstraint.getAlphabet(),
                                                 Quantifier.ALL));
    // Only the QRE is kept; the GNFA itself is dropped once it has produced it.
    return aGnfa.toQre();
  }


}
