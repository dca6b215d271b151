package laser2.flavers.java.bext;

import ca.mcgill.sable.util.Switch;

import edu.ellavo.cis.bandera.bir.Collection;
import edu.ellavo.cis.bandera.bir.Expr;
import edu.ellavo.cis.bandera.bir.StateVar;
import edu.ellavo.cis.bandera.bir.Type;

/**
 * Represents an item in a collection.
 */
public class CollectionExpr implements Expr {
  // ======================================================================
  // Fields
  /**
   * Collection from which expression is drawn from.
   */
  private StateVar collection_;

  /**
   * Index in collection to extract expression from.
   */
  private int index_;

  /**
   * Type of expression.
   */
  private Type type_;

  // ======================================================================
  // Constructors
  /**
   * Constructs a collection expression AST node given the following:
   * 
   * @param collection
   *          the collection from which the expression is drawn
   * @param index
   *          the location in the collection from which the expression is
   *          extracted
   */
  public CollectionExpr(StateVar collection, int index) {
    // The collection's type must be a Collection, or the cast below throws ClassCastException; the
    // index is not checked against the collection.
    collection_ = collection;
    index_ = index;
    // The expression type is the collection's base type, read once here and cached.
    type_ = ((Collection) collection.getType()).getBaseType();
  }

  // ======================================================================
  // Accessors
  /**
   * Provides access to the collection this object helps extract expressions
   * from.
   * 
   * @return the collection this object helps extract expressions from
   */
  public StateVar getCollection() {
    return collection_;
  }

  /**
   * Provides access to the object's index into the collection.
   * 
   * @return the object's index into the collection.
   */
  public int getIndex() {
    return index_;
  }

  /**
   * Applies a expression switch to this expression.
   * 
   * @param sw
   *          the expression switch
   */
  public void apply(Switch sw) {
    ((BextExprSwitch) sw).caseCollectionExpr(this);
  }

  /**
   * Returns the type of this expression.
   * 
   * @return the type of this expression
   */
  public Type getType() {
    return type_;
  }

  // ======================================================================
  // Other
  /**
   * Does nothing.
   */
  public void print() {
  }

  /**
   * Two expressions are equal when their collection is equal and their index matches; the type is
   * not compared.
   */
  public boolean equals(Object o) {
    if (o instanceof CollectionExpr) {
      CollectionExpr other = (CollectionExpr) o;
      if (!collection_.equals(other.collection_)) {
        return false;
      }
      if (index_ != other.index_) {
        return false;
      }
      return true;
    }
    return false;
  }
  
  /**
   * Return a string representation of this expression.
   * @return a string representation of this expression
   */
  public String toString() {
    // The result looks like "name[3]" for index 3 of the collection called name.
    return collection_.getName() + "[" + index_ + "]";
  }
}
