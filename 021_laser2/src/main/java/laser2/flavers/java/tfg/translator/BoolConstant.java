package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

/** Class that represents a named boolean constant.
 **/
public class BoolConstant extends AbstractVCConstant
                          implements BoolLitInterface
{
  public BoolConstant(String name, BoolLit value) {
    super(name, value);
  }

  public BoolLit getBoolLit() {
    return (BoolLit)getPrimLit();
  }

  public BoolLitInterface getBoolLitInterface() {
    return getBoolLit();
  }

  /** Booleans are not resource bounded, so this always throws. */
  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    throw new UnsupportedOperationException("Bool is not resource bounded.");
  }

  public LitInterface createLitInterface(Type type) {
    return new BoolConstant(getName(), (BoolLit)getBoolLit().createLitInterface(type));
  }
} // end class BoolConstant
