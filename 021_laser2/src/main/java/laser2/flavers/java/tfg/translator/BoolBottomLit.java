package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Class that represents a Bottom value for PrimStoreLitInterface's whose
 ** type is Bool.
**/
public class BoolBottomLit extends AbstractVCBottomLit
                        implements BoolLitInterface
{
  public BoolBottomLit() {
    super(Type.booleanType);
  }

  public BoolLitInterface getBoolLitInterface() {
    return this;
  }

  /** Booleans are not resource bounded, so this always throws. */
  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    throw new UnsupportedOperationException("Bool is not resource bounded.");
  }

  public LitInterface createLitInterface(Type type) {
    return new BoolBottomLit();
  }
} // end class BoolBottomLit
