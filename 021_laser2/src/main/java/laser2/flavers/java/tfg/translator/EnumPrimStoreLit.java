package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.StateVar;

/** Class that handles a primary StateVar of VCPrimStoreLit over
 ** EnumLit's (and Constant's).
**/
public class EnumPrimStoreLit extends VCPrimStoreLit
                              implements EnumPrimStoreLitInterface
{

  public EnumPrimStoreLit(StateVar keyStateVar, String name, Enumerated type) {
    super(keyStateVar, name, type);
  }


  /** Returns the Enumerated type associated with the current StoreLit.
  **/
  public Enumerated getEnum() {
    // The type comes from the RValue side of the StoreLit.
    return (Enumerated)getRType();
  }


  /** Returns the RValue of the current StoreLit cast to EnumLitInterface.
   ** This allows access to those methods specific to EnumLits.
   **
   ** @return the RValue cast to EnumLitInterface.
  **/
  public EnumLitInterface getEnumLitInterface() {
    // The cast fails if the RValue is not an EnumLitInterface.
    return (EnumLitInterface)getRValue();
  }


  /** Creates the appropriate VCErrorLit given the current value and
   ** vcPrimStoreLit.  Enumerated values are not resource bounded, so this
   ** always throws.
   **
   ** @param vcPrimStoreLit the VCPrimStoreLit in the causal relationship.
   **
   ** @throws UnsupportedOperationException always.
  **/
  protected AbstractVCErrorLit createLimitError(VCPrimStoreLitInterface vcPrimStoreLit) {
    // Only resource-bounded types can overflow, so this type has no limit error to create.
    throw new UnsupportedOperationException("Enumerated is not resource bounded.");
  }


} // end class EnumPrimStoreLit
