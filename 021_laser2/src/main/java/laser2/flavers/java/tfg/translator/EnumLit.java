package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Constant;
import edu.ellavo.cis.bandera.bir.Enumerated;
import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.List;

/** Class that represents an EnumLit value.

  * All enumeration EnumLit values pair the name assigned to the value in the enum and
     the value assigned.
 **/
public class EnumLit extends AbstractVCKnownLit
                     implements Comparable,
                                EnumLitInterface
  {

  private String name;
  private int value;

  public EnumLit(Enumerated enumType, String name, int value) {
    super(enumType);

    // The value must match the constant's declared value exactly. A name that is not in the enum,
    // or a wrong value, is rejected.
    Constant constant = enumType.getConstant(name);
    if (constant != null && constant.getValue() == value) {
      this.name = name;
      this.value = value;
    } else {
      throw new IllegalArgumentException("The Enum must contains a Constant with the given name, " + name + ", and the value, " + value + ".");
    } // end if()
  }


  /** Returns the int value of the current EnumLit.

      @return the int value of the current EnumLit.
   */
  public int getIntValue() {
    return value;
  }


  /** Returns the String name of the current EnumLit.

      @return the String name of the current EnumLit.
   */
  public String getStringName() {
    return name;
  }


  /** Returns the Enumerated type of the current EnumLit.

      @return the Enumerated type of the current EnumLit.
   */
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


  /** Returns the object value, here the String name of the EnumLit.

      @return the object value.
   */
  protected Object getObjectValue() {
    return getStringName();
  }


  /** Returns the edu.ellavo.cis.bandera.bir.Literal class that represents this.

      @return the edu.ellavo.cis.bandera.bir.Literal class that represents this.
   */
  protected Literal getLiteral() {
    // The Literal is looked up by name again on each call rather than stored.
    return ((Enumerated)getType()).getConstant(getStringName());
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
    // This goes through the checking constructor, so a target type that lacks this name and value
    // throws IllegalArgumentException.
    return new EnumLit((Enumerated)type, getStringName(), getIntValue());
  }


  /** Comparison method for comparing the current EnumLit with one other
   ** EnumLit.  Returns a value less than, equal to, or greater than 0
   ** if the current EnumLit is deemed to be less than, equal to, or greater than other.
   **
   ** @param other the EnumLit this should be compared with.
   **
   ** @return value less than, equal to, or greater than 0
   **         if the current EnumLit is less than, equal to, or greater than other.
   **
   ** @throws IllegalArgumentException if the two EnumLits have different Enumerated types.
  **/
  public int compareTo(Object other) {
    // A non-EnumLit argument fails with ClassCastException before the type check runs.
    EnumLit otherLit = (EnumLit)other;
    int value1 = getIntValue();
    int value2 = otherLit.getIntValue();

    // Here the enums are compared with equals, unlike typeCheck, which uses identity.
    if (!getEnum().equals(otherLit.getEnum())) {
      throw new IllegalArgumentException("Op1, " + this + ", of Type, " + getEnum() +
                                         ", and op2, " + otherLit + ", of Type, " + otherLit.getEnum() +
                                          ", are incompatible.");
    } // end if()

    // Values are compared explicitly rather than by subtraction, which avoids int overflow.
    if (value1 < value2) return -1;
    if (value1 == value2) return 0;
    return 1;
  }



  /** Method tests whether or not two EnumLit name, int pair are equivalent.
  
      @param other the Object this method tests equivalence with.
      
      @return Returns whether or not two EnumLit name, int pair are equivalent
   */
  public boolean equals(Object other) {
    // The superclass check must pass first; after that, the type identity, the name and the value
    // must all match.
    if (super.equals(other)) {
      if (!(other instanceof EnumLit)) return false;

      EnumLit otherLit = (EnumLit)other;
      if (getType() != otherLit.getType()) return false;

      if (!getStringName().equals(otherLit.getStringName())) return false;
      if (getIntValue() != otherLit.getIntValue()) return false;

      return true;
    } else {
      return false;
    } // end if()
  }


} // end class EnumLit
