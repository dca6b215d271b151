package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import laser2.flavers.java.bext.IntSet;

/** Class that represents an error where a value of an IntSet type was expected.
 **/
public class IntSetErrorLit extends AbstractVCErrorLit
                            implements IntSetLitInterface
{
  /** Creates the IntSetLimitException raised when value cannot be stored into intSetPrimStoreLit. */
  public static IntSetErrorLit createIntSetLimitException(IntSetPrimStoreLit intSetPrimStoreLit,
                                                          IntSetLitInterface value) {
    return (IntSetErrorLit)AbstractVCErrorLit.createDefinitionException(
      ErrorLitInterface.INTSET_LIMIT_EXCEPTION, intSetPrimStoreLit, value);
  }

  public IntSetErrorLit(String name, IntSet intSet, String message) {
    super(name, intSet, message);
  }

  public IntSet getIntSet() {
    return (IntSet)getType();
  }

  public IntSetLitInterface getIntSetLitInterface() {
    return this;
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    return createIntSetLimitException((IntSetPrimStoreLit)vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    return new IntSetErrorLit(getName(), (IntSet)type, getMessage());
  }
} // end class IntSetErrorLit
