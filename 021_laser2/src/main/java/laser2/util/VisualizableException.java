package laser2.util;

/**
 * Thrown when an artifact cannot be drawn.
 */
public class VisualizableException extends Exception {
  public VisualizableException(String message) {
    super(message);
  }

  public VisualizableException(Throwable cause) {
    super(cause);
  }

  public VisualizableException(String message, Throwable cause) {
    super(message, cause);
  }
}
