package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.List;

/**
 * Defines the interface expected for Literal value objects of state variables.
 */
public interface PrimLitInterface extends LitInterface {
 /**
   * Does this Literal value object have a value that is of the type that is passed to this method?
   */
  public boolean isValueOf(Type type);

 /**
   * Is this Literal value object in the type that is passed to this method?
   */
  public List isIn(Type type);

 /**
   * Is this literal value a the same value as another literal? The equals method from Object still needs to return true iff two Object's are identical.
   */
  public boolean equalsByValue(PrimLitInterface litObject);

 /**
   * Retrieve the PrimLit Literal that can be used to represent this Lit.
   */
  public PrimLitInterface getPrimLit();

  /**
   * A string that briefly describes this Literal.
   * @return the brief string desription
   */
  public String toBriefString();
}
