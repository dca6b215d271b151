package edu.ellavo.cis.ndpc;

/**
 * LineReference interface encapsulates a proof line reference.
 */
public interface LineReference {

  /**
   * Gets the beginning line number of this line reference.
   * @return the beginning line number of this line reference
   */
  public int getBegin();


  /**
   * Gets the ending line number of this line reference.
   * @return the ending line number of this line reference
   */
  public int getEnd();

  /**
   * Gets a string representation of this line reference.
   * @return string representation of this line reference
   */
  public String toString();

}
