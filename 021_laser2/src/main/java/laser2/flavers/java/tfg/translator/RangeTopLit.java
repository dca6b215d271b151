package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Range;
import edu.ellavo.cis.bandera.bir.Type;

/** Class that represents a Top value for PrimStoreLitInterface's whose
 ** type is Range.
**/
public class RangeTopLit extends AbstractVCTopLit
                         implements UnknownRangeLitInterface
{
  public RangeTopLit(Range range) {
    super(range);
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return AbstractVCErrorLit.createDefinitionException(ErrorLitInterface.RANGE_LIMIT_EXCEPTION, vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    return new RangeTopLit((Range)type);
  }
} // end class RangeTopLit
