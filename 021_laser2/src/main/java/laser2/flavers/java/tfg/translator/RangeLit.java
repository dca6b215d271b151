package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.IntLit;
import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;

/** Class that represents a known value of a Range type.
 **/
public class RangeLit extends AbstractVCKnownLit
                      implements Comparable, RangeLitInterface
{
  private int value_;

  public RangeLit(Range range, int value) {
    super(range);
    value_ = value;
  }

  /** Returns the int value of the current RangeLit. */
  public int getIntValue() {
    return value_;
  }

  public Range getRange() {
    return (Range)getType();
  }

  public RangeLitInterface getRangeLitInterface() {
    return this;
  }

  /** Returns the value one less, or the RangeLimitException below the range. */
  public List decr() {
    return step(value_ - 1);
  }

  /** Returns the value one more, or the RangeLimitException above the range. */
  public List incr() {
    return step(value_ + 1);
  }

  private List step(int newValue) {
    List results = new ArrayList();
    LitInterface result = null;
    if (getRange().containsValue(new Integer(newValue))) {
      result = new RangeLit(getRange(), newValue);
    } else {
      result = new RangeErrorLit(ErrorLitInterface.RANGE_LIMIT_EXCEPTION, getRange(),
                                 "Value, " + newValue + ", is not in Type, " + getRange() + ".");
    }
    result.getSeqFragment().addSeqFragment(getSeqFragment());
    results.add(result);
    return results;
  }

  protected Object getObjectValue() {
    return new Integer(value_);
  }

  protected Literal getLiteral() {
    return new IntLit(value_);
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return AbstractVCErrorLit.createDefinitionException(ErrorLitInterface.RANGE_LIMIT_EXCEPTION, vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    return new RangeLit((Range)type, value_);
  }

  public int compareTo(Object other) {
    return Integer.compare(value_, ((RangeLit)other).getIntValue());
  }

  /** Two RangeLits are equal when their values are, whatever their ranges. */
  public boolean equals(Object other) {
    return super.equals(other) && (value_ == ((RangeLit)other).getIntValue());
  }
} // end class RangeLit
