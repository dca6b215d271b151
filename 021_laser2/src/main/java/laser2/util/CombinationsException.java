/*
 * Checked exception for building subsets; Combinations throws it with a message when the set has
 * too many elements.
 */
package laser2.util;

/**
 * Thrown when combinations cannot be built.
 */
public class CombinationsException extends Exception {
  public CombinationsException(String message) {
    super(message);
  }

  public CombinationsException(Throwable cause) {
    super(cause);
  }

  public CombinationsException(String message, Throwable cause) {
    super(message, cause);
  }
}
