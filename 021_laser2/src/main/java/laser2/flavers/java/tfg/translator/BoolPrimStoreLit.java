package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Bool;
import edu.ellavo.cis.bandera.bir.StateVar;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Class that represents a store location of type Bool.
 **/
public class BoolPrimStoreLit extends VCPrimStoreLit
                              implements BoolPrimStoreLitInterface
{
  public BoolPrimStoreLit(StateVar stateVar, String name, Bool type) {
    super(stateVar, name, type);
  }

  public BoolLitInterface getBoolLitInterface() {
    return (BoolLitInterface)getRValue();
  }

  /** Returns the store locations holding the negation of each possible current value. */
  public List complement() {
    List storeLits = new ArrayList();
    Iterator valuesItr = choose().iterator();
    while (valuesItr.hasNext()) {
      VCPrimLitInterface currentValue = (VCPrimLitInterface)valuesItr.next();
      VCPrimLitInterface newValue = currentValue;
      if (currentValue.isKnown()) {
        newValue = new BoolLit(!((BoolLit)currentValue.getPrimLit()).getBooleanValue());
        newValue.setSeqFragment(currentValue.getSeqFragment());
      }
      storeLits.addAll(define(newValue));
    }
    return storeLits;
  }

  /** Booleans are not resource bounded, so this always throws. */
  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    throw new UnsupportedOperationException("Bool is not resource bounded.");
  }
} // end class BoolPrimStoreLit
