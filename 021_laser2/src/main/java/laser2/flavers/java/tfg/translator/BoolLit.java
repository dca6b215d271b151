package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;

/** Class that represents a known boolean value.
 **/
public class BoolLit extends AbstractVCKnownLit
                     implements Comparable, BoolLitInterface
{
  private boolean value_;

  public BoolLit(boolean value) {
    super(Type.booleanType);
    value_ = value;
  }

  /** Returns the boolean value of the current BoolLit. */
  public boolean getBooleanValue() {
    return value_;
  }

  public BoolLitInterface getBoolLitInterface() {
    return this;
  }

  protected Object getObjectValue() {
    return Boolean.valueOf(value_);
  }

  protected Literal getLiteral() {
    return value_ ? edu.ellavo.cis.bandera.bir.BoolLit.trueLit : edu.ellavo.cis.bandera.bir.BoolLit.falseLit;
  }

  /** Booleans are not resource bounded, so this always throws. */
  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    throw new UnsupportedOperationException("Bool is not resource bounded.");
  }

  public LitInterface createLitInterface(Type type) {
    return new BoolLit(value_);
  }

  /** false is less than true. */
  public int compareTo(Object other) {
    return Boolean.compare(value_, ((BoolLit)other).getBooleanValue());
  }

  public boolean equals(Object other) {
    return super.equals(other) && (value_ == ((BoolLit)other).getBooleanValue());
  }
} // end class BoolLit
