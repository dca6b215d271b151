package laser2.flavers.util;

/**
 * Thrown when a specification is malformed.
 */
public class InvalidSpecException extends Exception {
  public InvalidSpecException(String message) {
    super(message);
  }

  public InvalidSpecException(String message, Throwable cause) {
    super(message, cause);
  }
}
