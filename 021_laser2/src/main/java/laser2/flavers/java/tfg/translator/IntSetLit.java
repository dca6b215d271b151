package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;
import laser2.flavers.java.bext.IntSet;
import laser2.flavers.java.bext.TypeContainsValue;

/** Class that represents a known value of an IntSet type.
 **/
public class IntSetLit extends AbstractVCKnownLit
                       implements Comparable, IntSetLitInterface
{
  private int value_;

  public IntSetLit(IntSet intSet, int value) {
    super(intSet);
    if (!intSet.containsValue(value)) {
      throw new IllegalArgumentException("Value, " + value + ", must be contained in Type, " + intSet + ".");
    }
    value_ = value;
  }

  /** Returns the int value of the current IntSetLit. */
  public int getIntValue() {
    return value_;
  }

  public IntSet getIntSet() {
    return (IntSet)getType();
  }

  public IntSetLitInterface getIntSetLitInterface() {
    return this;
  }

  /** Test whether the current value is a value of type. */
  public boolean isValueOf(Type type) {
    return TypeContainsValue.containsValue(type, getIntSet().getIntSetLit(value_));
  }

  protected Object getObjectValue() {
    return new Integer(value_);
  }

  /** An IntSet value has no BIR literal. */
  protected Literal getLiteral() {
    return null;
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return IntSetErrorLit.createIntSetLimitException((IntSetPrimStoreLit)vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    return new IntSetLit((IntSet)type, value_);
  }

  public int compareTo(Object other) {
    return Integer.compare(value_, ((IntSetLit)other).getIntValue());
  }

  public boolean equals(Object other) {
    return super.equals(other) && (value_ == ((IntSetLit)other).getIntValue());
  }
} // end class IntSetLit
