package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.ConstExpr;
import edu.ellavo.cis.bandera.bir.Type;

/**
 * A single value of an IntSet; order and equality depend only on the value.
 */
public class IntSetLit implements Comparable, ConstExpr {
   private IntSet type_;
    private int value_;

    /**
     * The constructor is protected, so new literals are made through IntSet.addIntSetLit, one per
     * value.
     */
    protected IntSetLit(IntSet type, int value) {
        type_ = type;
        value_ = value;
    }

    public int getValue() {
        return value_;
    }

    public void apply(Switch sw) {
        ((BextExprSwitch)sw).caseIntSetLit(this);
    }

  public Type getType() {
    return type_;
  }

    public void print() {
      System.out.println(getValue());
    }

    public int compareTo(Object obj) {
      // Comparing with anything that is not an IntSetLit throws ClassCastException.
      IntSetLit other = (IntSetLit)obj;
      if(this.getValue() < other.getValue()) {
        return -1;  
      } else if (this.getValue() == other.getValue()) {
        return 0;
      } else {
        return 1;
      }
    }
    
    /**
     * Return whether or not this int set lit equals the object
     * argument. The result is true only if the object argument is
     * also an int set lit with the same value.
     * @param obj the object with which to determine equivalence 
     * @return true if the object argument is an int set lit with
     * the same value
     */
    public boolean equals(Object obj) {
      // Rule out common cases
      if(obj == null) return false;
      if(obj == this) return true;
      // Check same java type
      if(!(obj instanceof IntSetLit)) return false;
      IntSetLit other = (IntSetLit)obj;    
      // Check the value
      if(getValue() != other.getValue()) return false;
      return true;
    }

    /**
     * Return a hash code that depends only on the value, consistent with equals.
     * @return the hash code of this int set lit
     */
    public int hashCode() {
      return getValue();
    }
    
    /**
     * Return a string representation of this int set lit.
     * @return a string representation of this int set lit
     */
    public String toString() {
      return "" + getValue();
    }
}
