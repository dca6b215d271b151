package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.List;

/** Class that represents an EnumConstant value with an attached name.
 **/
public class EnumConstant extends AbstractVCConstant
                          implements EnumLitInterface
{

  public EnumConstant(String name, EnumLit value) {
    super(name, value);
  }


  /** Returns the EnumLit value simply cast as such.
  **/
  public EnumLit getEnumLit() {
    // getPrimLit and getValue are both cast to EnumLit, so the wrapped value must be a known
    // EnumLit and not Top, Bottom or an error.
    return (EnumLit)getPrimLit();
  }


  /** Returns the IntValue of the EnumLit value.

      @return the IntValue of the EnumLit value.
   */
  public int getIntValue() {
    return ((EnumLit)getValue()).getIntValue();
  }


  /** Returns the String name of the EnumLit value.

      @return the String name of the EnumLit value.
   */
  public String getStringName() {
    return ((EnumLit)getValue()).getStringName();
  }


  /** Returns the Enumerated type of the current LitInterface.
  **/
  public Enumerated getEnum() {
    return (Enumerated)getType();
  }


  /** Returns the underlying EnumLit as an EnumLitInterface.  This allows access to
   ** those methods specific to EnumLits.
   **
   ** @return the underlying EnumLit.
  **/
  public EnumLitInterface getEnumLitInterface() {
    // This returns the wrapped EnumLit, not the constant itself, so callers lose the constant's
    // name.
    return getEnumLit();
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
    // Types are compared by identity, not equals.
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
    EnumLit enumLit = (EnumLit)getValue();
    // The wrapped EnumLit is rebuilt for the new type, so the new type must contain a constant
    // with the same name and value, or the EnumLit constructor throws.
    return new EnumConstant(getName(), (EnumLit)enumLit.createLitInterface(type));
  }


} // end class EnumConstant
