package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.List;

/** Class that represents a Bottom value for PrimStoreLitInterface's whose
 ** type is Enumerated.
**/
public class EnumBottomLit extends AbstractVCBottomLit
                           implements EnumLitInterface
{

  /** Constructor.
  **/
  public EnumBottomLit(Enumerated type) {
    super(type);
  }


  /** Returns the Enumerated type of the current LitInterface.
  **/
  public Enumerated getEnum() {
    return (Enumerated)getType();
  }


  /** Returns this cast to EnumLitInterface.  This allows access to
   ** those methods specific to EnumLits.
   **
   ** @return this cast to EnumLitInterface.
  **/
  public EnumLitInterface getEnumLitInterface() {
    return this;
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


  /** Test that the type of the current VCPrimStoreLit and value are compatible.
  **
  **  @param vcPrimStoreLit The PrimStoreLit
  **         whose compatibility with value is checked.
  **
  **  @return the result of the superclass check.
  **
  **  @throws IllegalArgumentException
  **         if the Type's of value and vcPrimStoreLit are incompatible.
  **
  **  @see VCPrimStoreLitInterface
  **  @see edu.ellavo.cis.bandera.bir.Type
  **/
  public List typeCheck(VCPrimStoreLitInterface vcPrimStoreLit) {
    // Check Types.
    edu.ellavo.cis.bandera.bir.Type vcPrimStoreLitType = vcPrimStoreLit.getType();
    edu.ellavo.cis.bandera.bir.Type type = getType();
    // Types are compared by identity, not equals, so two distinct but equal Enumerated objects are
    // rejected.
    if (type != vcPrimStoreLitType) {
      throw new IllegalArgumentException("Value, " + this + ", of Type, " + type +
                                         ", and VCPrimStoreLit, " + vcPrimStoreLit + ", of Type, " + vcPrimStoreLitType +
                                         ", are incompatible.");
    }

    // Call super to finish check.
    return super.typeCheck(vcPrimStoreLit);
  }


  /** Creates a new LitInterface whose type is "similar" to type.
   *  I.e., any StateVars will "point/refer" to type regardless of
   *  any keyStateVar in type and any parameters will be set to constants.
  **/
  public LitInterface createLitInterface(Type type) {
    // The new Bottom value carries only the new type and keeps no state from this one.
    return new EnumBottomLit((Enumerated)type);
  }


} // end class EnumBottomLit
