package laser2.regexpparsetree.macroparser;

/**
 * Thrown when the text holds a character that starts no token.
 */
public class TokenMgrError extends Error {
  public TokenMgrError(String message) {
    super(message);
  }
}
