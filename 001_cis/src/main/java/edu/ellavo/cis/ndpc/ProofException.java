/*
 * Checked exception carrying only a message, passed to Exception.
 */
package edu.ellavo.cis.ndpc;

public class ProofException extends Exception {
 
  public ProofException(String msg) {
    super(msg);
  }
}
