package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Class that represents an error where a boolean value was expected.
 **/
public class BoolErrorLit extends AbstractVCErrorLit
                          implements BoolLitInterface
{
  public BoolErrorLit(String name, String message) {
    super(name, Type.booleanType, message);
  }

  public BoolLitInterface getBoolLitInterface() {
    return this;
  }

  /** Booleans are not resource bounded, so this always throws. */
  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    throw new UnsupportedOperationException("Bool is not resource bounded.");
  }

  public LitInterface createLitInterface(Type type) {
    return new BoolErrorLit(getName(), getMessage());
  }
} // end class BoolErrorLit
