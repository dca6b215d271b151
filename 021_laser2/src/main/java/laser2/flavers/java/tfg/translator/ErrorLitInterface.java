package laser2.flavers.java.tfg.translator;

/** Interface for StoreLit values that indicate various exceptions, including
 *  limit exceptions for StoreLit's that are finitized, e.g., ArraySizeLimitException.
 *  
 *  An ErrorLitInterface may use an instance helper (ErrorLitHelper) to carry
 *  out common tasks.
**/
public interface ErrorLitInterface extends PrimLitInterface {

  /**
   * All limit exception names below end with this suffix.
   */
  public static final String LIMIT_EXCEPTION_SUFFIX = "LimitException";

  public static final String ARITHMETIC_EXCEPTION = "ArithmeticException";
  public static final String ARRAY_INDEX_OUT_OF_BOUNDS_EXCEPTION = "ArrayIndexOutOfBoundsException";
  public static final String CLASS_CAST_EXCEPTION = "ClassCastException";
  public static final String NULL_POINTER_EXCEPTION = "NullPointerException";

  public static final String ARRAY_SIZE_LIMIT_EXCEPTION = "ArraySizeLimitException";
  public static final String COLLECTION_LIMIT_EXCEPTION = "CollectionSizeLimitException";
  public static final String INTSET_LIMIT_EXCEPTION = "IntSetLimitException";
  public static final String RANGE_LIMIT_EXCEPTION = "RangeLimitException";
  public static final String REENTRANTCOUNT_LIMIT_EXCEPTION = "ReentrantCountLimitException";


  /** Returns the name of the current error.
   *  
  **/
  public String getName();


  /** Returns whether or not the current error is fatal or non-fatal.
  **/
  public boolean getFatal();


  /** Returns a textual description of the cause of the ErrorLitInterface.
  **/
  public String getMessage();


  /** Provides a "reasonable" textual description of the error for
   ** error reports.
  **/
  public String report();


} // interface ErrorLitInterface
