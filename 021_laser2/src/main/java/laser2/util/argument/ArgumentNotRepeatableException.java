package laser2.util.argument;

/**
 * Thrown when a second value is given to an argument that takes one.
 */
public class ArgumentNotRepeatableException extends ArgumentException {
  public ArgumentNotRepeatableException(String message) {
    super(message);
  }

  public ArgumentNotRepeatableException(String message, Throwable cause) {
    super(message, cause);
  }

}
