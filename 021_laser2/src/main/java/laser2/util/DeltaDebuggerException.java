package laser2.util;

/**
 * Thrown when a delta debugging test fails to run.
 */
public class DeltaDebuggerException extends Exception {
  public DeltaDebuggerException(String message) {
    super(message);
  }

  public DeltaDebuggerException(Throwable cause) {
    super(cause);
  }

  public DeltaDebuggerException(String message, Throwable cause) {
    super(message, cause);
  }
}
