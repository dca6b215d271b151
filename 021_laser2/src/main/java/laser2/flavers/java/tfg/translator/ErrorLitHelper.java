package laser2.flavers.java.tfg.translator;

import edu.ellavo.cis.bandera.bir.Type;

import java.util.ArrayList;
import java.util.List;

/** Helper Class that carries the name, fatality and message of an
 *  ErrorLitInterface and implements the behaviour common to ErrorLits.
**/
public class ErrorLitHelper
{

  private ErrorLitInterface errorLit_;
  private String name_;
  private boolean fatal_;
  private String message_;


  /** Constructor.
  **/
  protected ErrorLitHelper(ErrorLitInterface errorLit, String name, String message) {
    errorLit_ = errorLit;
    // setName must run before any code reads fatal_. For names not in either list, fatal_ keeps
    // its default of false.
    setName(name);
    setMessage(message);
  }


  /** Get the ErrorLitInterface with which this is associated.
   *  
   *  @return the ErrorLitInterface with which this is associated.
   *  @see ErrorLitInterface
  **/
  public ErrorLitInterface getErrorLit() {
    return errorLit_;
  }


  /** Get the name of this ErrorLit.
   *  
   * @return the name of this ErrorLit.
  **/
  public String getName() {
    return name_;
  }


  /** Set the name of this ErrorLit.
   *  
   *  @param name the name of this ErrorLit to set.
  **/
  protected void setName(String name) {
    // Standard runtime exceptions are fatal; limit exceptions are not.
    // Other names leave the fatal flag unchanged.
    if (name.equals(ErrorLitInterface.ARITHMETIC_EXCEPTION) ||
        name.equals(ErrorLitInterface.ARRAY_INDEX_OUT_OF_BOUNDS_EXCEPTION) ||
        name.equals(ErrorLitInterface.CLASS_CAST_EXCEPTION) ||
        name.equals(ErrorLitInterface.NULL_POINTER_EXCEPTION)) {
      setFatal(true);
    } else if (name.equals(ErrorLitInterface.ARRAY_SIZE_LIMIT_EXCEPTION) ||
               name.equals(ErrorLitInterface.COLLECTION_LIMIT_EXCEPTION) ||
               name.equals(ErrorLitInterface.INTSET_LIMIT_EXCEPTION) ||
               name.equals(ErrorLitInterface.RANGE_LIMIT_EXCEPTION)) {
      // REENTRANTCOUNT_LIMIT_EXCEPTION is not in either list, so that name leaves the flag
      // unchanged.
      setFatal(false);
    } // end if()

    // A null name throws NullPointerException in the equals calls above, before it can be stored.
    name_ = name;
  }


  /** Get whether or not this ErrorLit is fatal.

      @return whether or not this ErrorLit is fatal.
  **/
  public boolean getFatal() {
    return fatal_;
  }


  /** Set whether or not this ErrorLit is fatal.
   *  
   * @param fatal whether or not this ErrorLit is fatal.
  **/
  protected void setFatal(boolean fatal) {
    fatal_ = fatal;
  }


  /** Returns a textual description of the cause of the ErrorLit.

   ** @return a textual description of the cause of the ErrorLit.
   **
   ** @see #report()
  **/
  public String getMessage() {
    return message_;
  }


  /** Sets a textual description of the cause of the ErrorLit.
   ** A null message is stored as the empty String.
  **/
  protected void setMessage(String message) {
    // The empty-string default keeps report() from printing "null".
    if (message == null) { message = ""; }
    message_ = message;
  }


  /** Provides a "reasonable" textual description of the error for
   ** error reports.
   **
   ** @return a "reasonable" textual description of the error for
   ** error reports.
   **
   ** @see #getMessage()
  **/
  public String report() {
    return getName() + ": " + getMessage();
  }


  /** Test whether the current ErrorLitInterface is a value of type.
   *  
   * @param type The type with which the current ErrorLitInterface
   *          is compared.
   *          
   * @return a list containing a BoolLit indicating the result.
   *         
   * @see edu.ellavo.cis.bandera.bir.Type
  **/
  public List isIn(Type type) {
    BoolLit knownResult = new BoolLit(isValueOf(type));

    // Carry the ErrorLit's SeqFragment over to the result.
    List results = new ArrayList();
    // The result inherits the error's path, so the BoolLit stays attached to the same flow.
    knownResult.getSeqFragment().addSeqFragment(getErrorLit().getSeqFragment());
    results.add(knownResult);

    return results;
  }


  /** Test whether the current ErrorLitInterface is an actual value of type.
   *  An ErrorLit is never a value of any type.
   *  
   * @param type The type with which the current ErrorLitInterface
   *          is compared.
   *          
   * @return false.
   *         
   * @see edu.ellavo.cis.bandera.bir.Type
  **/
  public boolean isValueOf(Type type) {
    return false;
  }


  /** Test whether or not this is an ErrorLit.
   * 
   * @return true.
  **/
  public boolean isError() {
    return true;
  }


  /** Test whether or not this is a known value.
   * 
   * @return false.
  **/
  public boolean isKnown() {
    return false;
  }


  /** Test whether or not this is an unknown value.
   * 
   * @return false.
  **/
  public boolean isUnknown() {
    return false;
  }


  /** Method converts the current ErrorLitInterface to a brief
  **  String that can be output or stored.
   * 
   * @return a brief String representation of the current ErrorLitInterface.
  **/
  public String toBriefString() {
    return getName();
  }


  /** Test whether or not two ErrorLitHelper's are equivalent.
   ** NOTE: These definitions make all ErrorLitHelper's with the same
   **       name equivalent.
   **  
   * @param other The Object to which equality is tested.
   *  
   * @return whether or not this and other are equivalent.
  **/
  public boolean equals(Object other) {
    if (other == null) { return false; }
    if (!(other instanceof ErrorLitHelper)) { return false; }

    ErrorLitHelper otherLit = (ErrorLitHelper)other;
    // Fatality and message are ignored, so two errors are equal whenever their names match.
    if (!getName().equals(otherLit.getName())) { return false; }

    return true;
  }


  /** Hash code consistent with equals: based on the name only.
  **/
  public int hashCode() {
    return getName().hashCode();
  }


  /** Convert this to a String representation.
  **/
  public String toString() {
    return report();
  }


} // class ErrorLitHelper
