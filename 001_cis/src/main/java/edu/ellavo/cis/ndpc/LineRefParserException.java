package edu.ellavo.cis.ndpc;

/**
 * LineRefParserException class encapsulated exection thrown by the logical
 * parser.
 */
public class LineRefParserException extends Exception {

  /**
   * Constructs a parser exception.
   * @param message exception messsage
   */
  public LineRefParserException(String message) {
   // The message carries the offending token, so it can be shown to the user directly.
   super(message);
  }
}
