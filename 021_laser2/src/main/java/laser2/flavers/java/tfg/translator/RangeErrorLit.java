package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.ArrayList;
import java.util.List;

/** Class that represents an error where a value of a Range type was expected.
 **/
public class RangeErrorLit extends AbstractVCErrorLit
                           implements RangeLitInterface
{
  public RangeErrorLit(String name, Range range, String message) {
    super(name, range, message);
  }

  public Range getRange() {
    return (Range)getType();
  }

  public RangeLitInterface getRangeLitInterface() {
    return this;
  }

  /** An error stays the same error. */
  public List decr() {
    return choose();
  }

  /** An error stays the same error. */
  public List incr() {
    return choose();
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return AbstractVCErrorLit.createDefinitionException(ErrorLitInterface.RANGE_LIMIT_EXCEPTION, vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    return new RangeErrorLit(getName(), (Range)type, getMessage());
  }
} // end class RangeErrorLit
