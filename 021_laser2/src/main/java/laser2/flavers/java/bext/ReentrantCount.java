package laser2.flavers.java.bext;

import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.Type;
import edu.ellavo.cis.bandera.bir.TypeSwitch;

/**
 * The type used in BEXT to represent a lock's reentrant count(or
 * acquisition count).
 */

public class ReentrantCount extends Type implements Cloneable {

  /**
   * This field contains the minimum value that a reentrant count can
   * obtain.
   */
  public static final int MIN_VAL = 0;
  
  /**
   * This field contains <code>true</code> if the reentrant count
   * being represented is associated with a lock.
   */
  private boolean isLock_;
  
  /**
   * This field contains the name of the object (either a lock or
   * monitor) for which the reentrant count is being represented.
   */
  private String objectName_;
  
  /**
   * This field contains the minimum value that a reentrant count
   * obtain.
   */
  private ReentrantCountLit minVal_;
  
  /**
   * This field contains the maximum value that a reentrant count can
   * obtain.
   */
  private ReentrantCountLit maxVal_;

  /**
   * This constructor creates a new <code>ReentrantCount</code> type
   * for the object <code>objectName</code>.  If <code>
   * maxVal<=ReentrantCount.MIN_VAL</code> or <code>objectName</code> is
   * <code>null</code> or empty, an IllegalArgumentException will be
   * thrown.
   * 
   * @param isLock a <code>boolean</code> value.
   *
   * @param objectName a <code>String</code> value.
   *
   * @param maxVal an <code>int</code> value.
   */
  public ReentrantCount(final boolean isLock, final String objectName, 
			final int maxVal)
  {
    // check arguments for validity
    if (objectName == null || objectName.trim().equals("")) {
      throw new IllegalArgumentException
	("The object name must be non-null and non-empty.");
    }

    // The maximum must be at least 1, so the range always holds at least two values and minVal_
    // and maxVal_ are distinct.
    if (maxVal<=ReentrantCount.MIN_VAL) {
      throw new IllegalArgumentException
	("Maximum value, "+maxVal+
	 ", must be greater than minimum value, "+ReentrantCount.MIN_VAL+
	 ".");
    }

    isLock_ = isLock;
    objectName_ = objectName;
    // Both end literals are built once and shared, so getReentrantCountLit returns these same
    // objects for the two ends.
    minVal_ = new ReentrantCountLit(this, ReentrantCount.MIN_VAL);
    maxVal_ = new ReentrantCountLit(this, maxVal);
  }

  /**
   * This method returns true if the <code>ReentrantCount</code> being
   * represented is associated with a lock.
   *
   * @return a <code>boolean</code> value.
   */
  public boolean isLock() {
    return isLock_;
  }

  /**
   * This method returns the name of the object (either a lock or
   * monitor) for which the reentrant count is being represented.
   *
   * @return a <code>String</code> value.
   */
  public String getObjectName() {
    return objectName_;
  }

  /**
   * Returns this reentrant count's minimum value.
   */
  public ReentrantCountLit getMinVal() {
    return minVal_;
  }

  /**
   * Returns this reentrant count's maximum value.
   */
  public ReentrantCountLit getMaxVal() {
    return maxVal_;
  }

  /**
   * Returns this reentrant count's <code>ReentrantCountLit</code> with
   * value <code>value</code>.  If <code>value</code> is out of the
   * range of <code>getMinVal()</code> to <code>getMaxVal()</code>,
   * inclusively, then the return value is a <code>null</code>.
   */
  public ReentrantCountLit getReentrantCountLit(final int value) {
    ReentrantCountLit rcLit = null;

    // Values strictly between the ends give a new literal on each call; values outside the range
    // give null.
    if (value==getMinVal().getValue()) {
      rcLit = getMinVal();
    } else if (value==getMaxVal().getValue()) {
      rcLit = getMaxVal();
    } else if (value>getMinVal().getValue() && 
	       value<getMaxVal().getValue()) 
    {
      rcLit = new ReentrantCountLit(this, value);
    }

    return rcLit;
  }
	
  //
  // Methods implementing interface, Type
  //

  public void apply(final TypeSwitch sw, final Object context) {
    ((BextTypeSwitch) sw).caseReentrantCount(this, context);
  }

  public boolean containsValue(final int value) {
    // Boxes the int so it is checked by the Object overload below.
    return containsValue(new Integer(value));
  }

  public boolean containsValue(final Object value) {
    int intValue;

    if (value instanceof Integer) {
      intValue = ((Integer) value).intValue();
    } else if (value instanceof ReentrantCountLit) {
      intValue = ((ReentrantCountLit) value).getValue();
    } else {
      // neither integer or reentrant count literal
      return false;
    }

    // The range includes both ends: for a maximum of 3, the values 0 through 3 are contained.
    if (intValue<getMinVal().getValue() || 
	intValue>getMaxVal().getValue()) 
    {
      return false;
    }

    return true;
  }

  public Expr defaultVal() {
    return getMinVal();
  }

  public boolean isKind(int kind) {
    // Any requested kind mask that includes bit 0x800 matches this type, whatever its other bits
    // are.
    if ((kind & 0x800) != 0) {
      return true;
    }

    return false;
  }

  public boolean isSubtypeOf(final Type type) {
    // check for nulls
    if (type==null) {
      return false;
    }

    // check for object identity
    if (type==this) {
      return true;
    }

    // check that the two types are of the same type
    if (!(type instanceof ReentrantCount)) {
      return false;
    }

    ReentrantCount reentrantCount = (ReentrantCount) type;

    // Only the maximums are compared: a count with a maximum no larger than another's is its
    // subtype, whatever the lock flag and object name.
    if (getMaxVal().getValue()>reentrantCount.getMaxVal().getValue()) {
      return false;
    }

    return true;
  }

  //
  // Methods implementing interface, Cloneable
  //

  /**
   * Creates and returns a clone of this <code>ReentrantCount</code>.
   * 
   * @return an <code>Object</code> value.
   */
  public Object clone() {
    // Built again through the constructor, so the clone gets its own end literals tied to the
    // clone and not to this type.
    return new ReentrantCount(isLock(), getObjectName(), getMaxVal().getValue());
  }

  //
  // Methods implementing interface, Object
  //
  
  /**
   * Determines whether this <code>ReentrantCount</code> and the
   * specified object are equivalent to one another.
   *
   * @param obj2 an <code>Object</code> to compare to.
   * 
   * @return a <code>boolean</code> value which returns
   * <code>true</code> if and only if both objects are <br>
   * 1. not null<br>
   * 2. equivalent via the reference operator<br>
   * 3. of type <code>ReentrantCount.class</code><br>
   * 4. both lock or both monitor reentrant counts<br>
   * 5. referencing the same object<br>
   * and have <br>
   * 6. the same "MAX_VAL" value.
   */
  public boolean equals(final Object obj2) {
    // check obj2 against null
    if (obj2==null) {
      return false;
    }
		
    // check object identity
    if (obj2==this) {
      return true;
    }
      
    // check that the two objects are of the same type
    if (!(obj2 instanceof ReentrantCount)) {
      return false;
    }
    ReentrantCount reentrantCount2 = (ReentrantCount) obj2;
      
    if (isLock()!=reentrantCount2.isLock()) {
      return false;
    }

    // The object name is never null here because the constructor rejects it.
    if (!getObjectName().equals(reentrantCount2.getObjectName())) {
      return false;
    }

    // check for same maximum value
    if (getMaxVal().getValue()!=reentrantCount2.getMaxVal().getValue()) {
      return false;
    }
		
    return true;
  }

  /**
   * Returns a hash code consistent with <code>equals</code>.
   *
   * @return an <code>int</code> value.
   */
  public int hashCode() {
    int result = isLock() ? 1 : 0;
    result = 31*result + getObjectName().hashCode();
    result = 31*result + getMaxVal().getValue();
    return result;
  }

  /**
   * Returns this <code>ReentrantCount</code>'s <code>String</code>
   * representation.
   *
   * @return a <code>String</code> value.
   */
  public String toString() {
    return "reentrantCount "+isLock()+" "+getObjectName()+" "+getMaxVal();
  }

}


/* end of ReentrantCount.java */
