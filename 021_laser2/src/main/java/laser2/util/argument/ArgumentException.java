package laser2.util.argument;

/**
 * Thrown when arguments are missing, malformed or cannot be read.
 */
public class ArgumentException extends Exception {
  public ArgumentException(String message) {
    super(message);
  }

  public ArgumentException(String message, Throwable cause) {
    super(message, cause);
  }

  public ArgumentException(Throwable cause) {
    super(cause);
  }
}
