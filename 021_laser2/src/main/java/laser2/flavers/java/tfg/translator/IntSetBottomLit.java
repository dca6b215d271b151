/*
 * Bottom value for store locations of IntSet type, with the IntSet kept as its type;
 * createLitInterface rebuilds the bottom for another IntSet.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;
import laser2.flavers.java.bext.IntSet;

/** Class that represents a Bottom value for PrimStoreLitInterface's whose
 ** type is IntSet.
**/
public class IntSetBottomLit extends AbstractVCBottomLit
                             implements IntSetLitInterface
{
  public IntSetBottomLit(IntSet intSet) {
    super(intSet);
  }

  public IntSet getIntSet() {
    return (IntSet)getType();
  }

  public IntSetLitInterface getIntSetLitInterface() {
    return this;
  }

  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    // The cast requires the location to be an IntSetPrimStoreLit, or a ClassCastException is
    // thrown.
    return IntSetErrorLit.createIntSetLimitException((IntSetPrimStoreLit)vcPrimStoreLit, this);
  }

  public LitInterface createLitInterface(Type type) {
    return new IntSetBottomLit((IntSet)type);
  }
} // end class IntSetBottomLit
