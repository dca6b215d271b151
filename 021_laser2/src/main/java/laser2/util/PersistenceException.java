package laser2.util;

/**
 * Thrown when an artifact cannot be written or read back.
 */
public class PersistenceException extends Exception {
  public PersistenceException(String message) {
    super(message);
  }

  public PersistenceException(Throwable cause) {
    super(cause);
  }

  public PersistenceException(String message, Throwable cause) {
    super(message, cause);
  }
}
