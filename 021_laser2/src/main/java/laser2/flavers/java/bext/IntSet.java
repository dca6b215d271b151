package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Type;
import edu.ellavo.cis.bandera.bir.TypeSwitch;

import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * A finite set of integer values, each represented by one shared IntSetLit literal.
 */
public class IntSet extends Type implements Cloneable {
  
  private Map valueToLits_;  // maps integers (values) to IntSetLits
  private IntSetLit defaultVal_;

  // ===========================================================================
  // Constructors
  private IntSet() {
    // The TreeMap keeps the literals sorted by value.
    valueToLits_ = new TreeMap();
  }
  
  public IntSet(SortedSet values) {
    this();
    // An empty set is rejected, because such a type would have no default literal.
    if (values == null || values.size()==0) {
      throw new IllegalArgumentException(
          "Values must be non-null and non-empty.");
    }
    Iterator valuesItr = values.iterator();
    while(valuesItr.hasNext()) {
      // Each element must be an Integer, or the cast throws ClassCastException.
      Integer currentValue = (Integer)valuesItr.next();
      this.addIntSetLit(currentValue);
    }
  }

  protected IntSetLit addIntSetLit(int value) {
    IntSetLit intSetLit = this.getIntSetLit(value);
    if(intSetLit == null) {
      intSetLit = new IntSetLit(this, value);
      valueToLits_.put(new Integer(value), intSetLit);
      // The first value added becomes the default, and 0 replaces it whenever 0 is present; for
      // the values {3,5} the default is 3, for {3,0} it is 0.
      if(defaultVal_ == null || intSetLit.getValue() == 0) {
        defaultVal_ = intSetLit;
      }
    }
    return intSetLit;
  }
  
  public IntSetLit getIntSetLit(int value) {
    return (IntSetLit)valueToLits_.get(new Integer(value));
  }
  
  // ===========================================================================
  // Bir-related methods
  public SortedSet getIntSetLits() {
    // Returns a new sorted set, so changing it does not change this type.
    return new TreeSet(valueToLits_.values());
  }

  public void apply(TypeSwitch sw, Object context) {
    ((BextTypeSwitch)sw).caseIntSet(this, context);
  }

  public boolean containsValue(int value) {
    return containsValue(new Integer(value));
  }
  
  public boolean containsValue (Object value) {
    int intValue = 0;
    if(value instanceof Integer) {
      intValue = ((Integer)value).intValue();
    } else if (value instanceof IntSetLit) {
      IntSetLit intSetLit = ((IntSetLit)value);
      intValue = intSetLit.getValue();
    } else {
      return false;
    }
    if(getIntSetLit(intValue) != null) {
      return true;
    } else {
      return false;
    }
  }

  public Expr defaultVal() {
    return defaultVal_;
  }
  
  public boolean isKind(int kind) {
    // Only the 0x200 bit of the kind mask is tested; any other bits are ignored.
    if ((kind & 0x200) != 0) {
      return true;
    }
    return false;
  }

  public boolean isSubtypeOf(Type type) {
    if (type == null) {
      return false;
    }
    if (type == this) {
      return true;
    }
    if (!(type instanceof IntSet)) {
      return false;
    }
    IntSet intSet = (IntSet)type;
    // A set is a subtype of another when its values are a subset of the other set's values;
    // literal equality is by value only.
    return intSet.getIntSetLits().containsAll(this.getIntSetLits());
  }

  public Object clone() {
    // The copy rebuilds its own literals, so the literals in the clone belong to the new type, not
    // to this one.
    IntSet toReturn = new IntSet();
    Iterator valuesItr = this.getIntSetLits().iterator();
    while(valuesItr.hasNext()) {
      IntSetLit currentValue = (IntSetLit)valuesItr.next();
      toReturn.addIntSetLit(currentValue.getValue());
    }
    return toReturn;
  }
  
  /**
   * Return whether or not this set type equals the object
   * argument. The result is true only if the object argument is
   * also an set type containing all equal elements.
   * @param obj the object with which to determine equivalence 
   * @return true if the object argument is a set type containing
   * all equal elements.
   */
  public boolean equals(Object obj) {
    // Rule out common cases
    if(obj == null) return false;
    if(obj == this) return true;
    // Check same java type
    if(!(obj instanceof IntSet)) return false;
    IntSet other = (IntSet)obj;    
    // Check the number of elements
    if(getIntSetLits().size() != other.getIntSetLits().size()) return false;
    if(!getIntSetLits().containsAll(other.getIntSetLits())) return false;
    return true;
  }
  
  /**
   * Return a string representation of this set type.
   * @return a string representation of this set type
   */
  public String toString() {
    // Values are printed in ascending order, for example "intSet {0,3,5}".
    String toReturn = "intSet {";
    Iterator valuesItr = this.getIntSetLits().iterator();
    while(valuesItr.hasNext()) {
      toReturn += valuesItr.next();
      if (valuesItr.hasNext()) {
        toReturn += ",";
      }
    }
    toReturn += "}";
    return toReturn;
  }
}
