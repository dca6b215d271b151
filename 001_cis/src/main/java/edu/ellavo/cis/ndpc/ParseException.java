package edu.ellavo.cis.ndpc;

/**
 * ParseException class encapsulates an exception thrown by the formula
 * parsers.
 */
public class ParseException extends Exception {

  /**
   * Constructs a parse exception.
   * @param message exception message
   */
  public ParseException(String message) {
    super(message);
  }
}
