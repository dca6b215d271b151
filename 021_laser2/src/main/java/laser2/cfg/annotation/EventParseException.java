package laser2.cfg.annotation;

/**
 * Indicates that there was a parse exception in parsing an Event.
 *
 */
public class EventParseException extends Exception {

  public EventParseException() {
    super();
  }

  public EventParseException(String s) {
    super(s);
  }

  /**
   * Keeps the cause, such as an InvalidLabel from label parsing, attached to the parse failure.
   */
  public EventParseException(String s, Throwable c) {
    super(s, c);
  }

  public EventParseException (Throwable c) {
    super(c);
  }

}
