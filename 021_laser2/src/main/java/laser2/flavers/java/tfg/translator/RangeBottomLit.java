package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Type;
import java.util.List;

/** Class that represents a Bottom value for PrimStoreLitInterface's whose
 ** type is Range.
**/
public class RangeBottomLit extends AbstractVCBottomLit
                         implements RangeLitInterface
{
  public RangeBottomLit(Range range) {
    super(range);
  }

  public Range getRange() {
    return (Range)getType();
  }

  public RangeLitInterface getRangeLitInterface() {
    return this;
  }

  /** An unknown value stays unknown. */
  public List decr() {
    return incr();
  }

  /** An unknown value stays unknown. */
  public List incr() {
    RangeLitInterface value = (RangeLitInterface)clone();
    value.getSeqFragment().addSeqFragment(getSeqFragment());
    List results = new java.util.ArrayList();
    results.add(value);
    return results;
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return AbstractVCErrorLit.createDefinitionException(ErrorLitInterface.RANGE_LIMIT_EXCEPTION, vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    return new RangeBottomLit((Range)type);
  }
} // end class RangeBottomLit
