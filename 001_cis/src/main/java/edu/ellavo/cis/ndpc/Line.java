package edu.ellavo.cis.ndpc;

/**
 * Line class is an implementation of proof line reference.
 */
public class Line implements LineReference {

  /**
   * A single line is a reference whose begin and end are the same number, so it can be handled
   * like a one-line range.
   */
  private int no;
  

  /**
   * Constructs a line reference.
   * @param no the line number as reference
   */
  public Line(int no) {
    this.no = no;
  }
  
  
  /* Implementing LineReference interface */
  /**
   * Gets the beginning line number of this line reference.
   * @return the beginning line number of this line reference
   */
  public int getBegin() {
    return no;
  }

  /**
   * Gets the ending line number of this line reference.
   * @return the ending line number of this line reference
   */
  public int getEnd() {
    return no;
  }

  /**
   * Gets a string representation of this line reference.
   * @return string representation of this line reference
   */
  public String toString() {
    // Prints just the number, so a line 7 shows as "7", with no range notation.
    return Integer.toString(no);
  }
}
