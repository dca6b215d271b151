package laser2.util.argument;

/**
 * Thrown when a value does not fit its argument.
 */
public class ArgumentFormatException extends ArgumentException {
  public ArgumentFormatException(String message) {
    super(message);
  }

  public ArgumentFormatException(String message, Throwable cause) {
    super(message, cause);
  }

}
