package laser2.util;

/**
 * An unexpected internal fault, carrying the object where it was found.
 */
public class InternalError extends RuntimeException {
  private transient Object source;

  public InternalError(String message) {
    super(message);
  }

  public InternalError(String message, Object source) {
    super(message + ": " + source);
    this.source = source;
  }

  public InternalError(Object source, Throwable cause) {
    super(cause);
    this.source = source;
  }

  public InternalError(String message, Object source, Throwable cause) {
    super(message, cause);
    this.source = source;
  }

  /** Returns the object where the fault was found.
   * @return the object, or <code>null</code>.
   */
  public Object getSource() {
    return this.source;
  }
}
