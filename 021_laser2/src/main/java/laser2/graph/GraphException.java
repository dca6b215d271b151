package laser2.graph;

/**
 * GraphException is the base class for graph package exceptions.
 */
public class GraphException extends Exception {
  public GraphException() {
    super();
  }

  public GraphException(String message) {
    super(message);
  }

  public GraphException(String message, Throwable cause) {
    super(message, cause);
  }

  public GraphException(Throwable cause) {
    super(cause);
  }
}
