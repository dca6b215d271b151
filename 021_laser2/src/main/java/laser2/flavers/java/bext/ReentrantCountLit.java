package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.ConstExpr;
import edu.ellavo.cis.bandera.bir.Type;

/**
 * The literal expression, i.e., value, of the extension, <code>
 * ReentrantCount</code>.
 */

public class ReentrantCountLit implements Comparable, ConstExpr {

  private ReentrantCount type_;
  private int value_;

  /**
     * This constructor creates a literal belonging to the
     * reentrantCount with given value and package scope (protected).
     */
  protected ReentrantCountLit(final ReentrantCount type, 
			      final int value)
  {
    // no bounds check is done here
    type_ = type;
    value_ = value;
  }

  /**
   * Returns the value of this literal.
   */
  public int getValue() {
    return value_;
  }

  //
  // Methods implementing interface, ConstExpr
  //

  public void apply(final Switch sw) {
    ((BextExprSwitch) sw).caseReentrantCountLit(this);
  }

  public Type getType() {
    return type_;
  }

  public void print() {
      System.out.println(getValue());
  }

  //
  // Methods implementing interface, Comparable
  //

  public int compareTo(Object obj2) {
    // Only another ReentrantCountLit can be compared; any other argument throws
    // ClassCastException.
    ReentrantCountLit rcLit2 = (ReentrantCountLit) obj2;

    if (getValue()<rcLit2.getValue()) {
      return -1;
    } else if (getValue()==rcLit2.getValue()) {
      return 0;
    }

    return 1;
  }
  
  //
  // Methods implementing interface, Object
  //
  
  /**
   * Determines whether this <code>ReentrantCountLit</code> and the
   * specified object are equivalent to one another.
   *
   * @param obj2 an <code>Object</code> to compare to.
   * 
   * @return a <code>boolean</code> value which returns
   * <code>true</code> if and only if both objects are <br>
   * 1. not null<br>
   * 2. equivalent via the reference operator<br>
   * 3. of type <code>ReentrantCountLit.class</code><br>
   * and have <br>
   * 4. the same value.
   */
  public boolean equals(final Object obj2) {
    // check for nulls
    if (obj2==null) {
      return false;
    }

    // check object identity
    if (obj2==this) {
      return true;
    }

    // check that the two types are of the same type
    if (!(obj2 instanceof ReentrantCountLit)) {
      return false;
    }
    ReentrantCountLit rcLit2 = 
      (ReentrantCountLit) obj2;
    
    // Only the value is compared, not the type, so literals of two different counts with the same
    // value are equal. hashCode is derived from the value to match.
    if (getValue()!=rcLit2.getValue()) {
      return false;
    }

    return true;
  }

  public int hashCode() {
    return value_;
  }

  /**
   * Returns this <code>ReentrantCountLit</code>'s <code>String</code>
   * representation.
   *
   * @return a <code>String</code> value.
   */
  public String toString() {
    return ""+getValue();
  }

}


/* end of ReentrantCountLit.java */
