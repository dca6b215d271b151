/*
 * Known literal for one named member of an OwnerSet, held as a string. eq and ne work out a real
 * BoolLit from equals, and compareTo orders literals by that string. The constructor checks that
 * the string names an entry of the OwnerSet, so getLiteral can look that entry up later.
 */
package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Literal;
import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

import laser2.flavers.java.bext.OwnerSet;

public class OwnerSetLit extends AbstractCCKnownLit implements Comparable, OwnerSetLitInterface {
  /**
   * Name of the member. The constructor has checked that the owning OwnerSet knows this name.
   */
  private String value_;
  
  public OwnerSetLit(OwnerSet ownerSet, String value) {
    super(ownerSet);
    
    // An unknown value fails fast here, so no literal is ever built for a name the OwnerSet lacks.
    if (ownerSet.getOwnerSetLit(value) == null) {
      throw new IllegalArgumentException("The OwnerSet must contain an OwnerSetLit with value, " + value + ".");
    }
    value_ = value;
  }
  
  public String getStringValue() {
    return value_;
  }
  public OwnerSet getOwnerSet() {
    return (OwnerSet)getType();
  }
  public OwnerSetLitInterface getOwnerSetLitInterface() {
    return this;
  }
  /**
   * For example, with super.equals true and both values "t1", the result list holds BoolLit(true).
   * If the values are "t1" and "t2", it holds BoolLit(false).
   */
  public List eq(OwnerSetLit op2) {
    BoolLit boolLit = new BoolLit(equals(op2));
    List results = new ArrayList();
    
    boolLit.getSeqFragment().addSeqFragment(getSeqFragment());
    boolLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(boolLit);
    
    return results;
  }
  public List ne(OwnerSetLit op2) {
    BoolLit boolLit = new BoolLit(!equals(op2));
    List results = new ArrayList();
    
    boolLit.getSeqFragment().addSeqFragment(getSeqFragment());
    boolLit.getSeqFragment().addSeqFragment(op2.getSeqFragment());
    results.add(boolLit);
    
    return results;
  }
  protected Object getObjectValue() {
    return getStringValue();
  }
  protected Literal getLiteral() {
    return getOwnerSet().getOwnerSetLit(getStringValue());
  }
  /**
   * The target type must also contain this string value, or the constructor throws
   * IllegalArgumentException.
   */
  public LitInterface createLitInterface(Type type) {
    return new OwnerSetLit((OwnerSet)type, getStringValue());
  }
  /**
   * The order is the plain lexicographic order of strings, so "a" sorts before "b". An argument
   * that is not an OwnerSetLit throws ClassCastException.
   */
  public int compareTo(Object obj2) {
    OwnerSetLit ownerSetLit2 = (OwnerSetLit)obj2;
    
    return getStringValue().compareTo(ownerSetLit2.getStringValue());
  }
  public boolean equals(Object obj2) {
    // The superclass check comes first. The string values are compared only when it passes and
    // obj2 is an OwnerSetLit.
    if (super.equals(obj2)) {
      if (!(obj2 instanceof OwnerSetLit)) {
        return false;
      }
      else {
        OwnerSetLit ownerSetLit2 = (OwnerSetLit)obj2;
        
        if (!getStringValue().equals(ownerSetLit2.getStringValue())) {
          return false;
        }
        else {
          return true;
        }
      }
    }
    else {
      return false;
    }
  }
}
