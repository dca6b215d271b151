/*
 * Keeps the raw reference text; checkLineref fills linerefs only after every reference validates.
 */
package edu.ellavo.cis.ndpc;

public class ProofLineReference {
  public String lineref;
  public LineReference[] linerefs;
  
  public ProofLineReference(String lineref) {
    this.lineref = lineref;
  }
}
