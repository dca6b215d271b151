/*
 * Named constant of a Range type that wraps a RangeLit and forwards value reads and stepping to
 * it.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;

/** Class that represents a named constant of a Range type.
 **/
public class RangeConstant extends AbstractVCConstant
                           implements RangeLitInterface
{
  public RangeConstant(String name, RangeLit value) {
    super(name, value);
  }

  public RangeLit getRangeLit() {
    return (RangeLit)getPrimLit();
  }

  public int getIntValue() {
    return getRangeLit().getIntValue();
  }

  public Range getRange() {
    return (Range)getType();
  }

  public RangeLitInterface getRangeLitInterface() {
    return getRangeLit();
  }

  /**
   * Returns what the wrapped RangeLit returns, so the result holds plain RangeLit or RangeErrorLit
   * values, not constants.
   */
  public List decr() {
    return getRangeLit().decr();
  }

  public List incr() {
    return getRangeLit().incr();
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return AbstractVCErrorLit.createDefinitionException(ErrorLitInterface.RANGE_LIMIT_EXCEPTION, vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    // Retyping keeps the name and rebuilds the wrapped value for the new type; the cast holds
    // because RangeLit.createLitInterface returns a RangeLit.
    return new RangeConstant(getName(), (RangeLit)getRangeLit().createLitInterface(type));
  }
} // end class RangeConstant
