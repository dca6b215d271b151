package edu.ellavo.cis.ndpc;

/**
 * ProofCheckerException class encapsulates an exception thrown by the proof
 * checker; its message is shown to the user.
 */
public class ProofCheckerException extends Exception {

  /**
   * Constructs a proof checker exception.
   * @param message exception message
   */
  public ProofCheckerException(String message) {
    super(message);
  }
}
