package laser2.flavers.pathviz;

/**
 * Exception when an error occurs within a strategy objects arguments.
 */
public class TraversalStrategyArgsException extends Exception {
  /**
   * An empty constructor.
   */
  public TraversalStrategyArgsException() {
    super();
  }

  /**
   * A constructor that states the error regarding the argument.
   * @param s a <code>String</code>
   */
  public TraversalStrategyArgsException(String s) {
    // PropertyTaskStrategyDialog shows this message as the text of its error dialog.
    super(s);
  }
}
