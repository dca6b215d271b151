package edu.ellavo.cis.ndpc;

/**
 * Range class is an implementation of a proof line reference to an interval
 * of lines, such as a box.
 */
public class Range implements LineReference {

  /**
   * The first line of the interval.
   */
  private int begin;

  /**
   * The last line of the interval.
   */
  private int end;


  /**
   * Constructs a range line reference.
   * @param begin the first line number
   * @param end the last line number
   */
  public Range(int begin, int end) {
    this.begin = begin;
    this.end = end;
  }


  /* Implementing LineReference interface */
  /**
   * Gets the beginning line number of this line reference.
   * @return the beginning line number of this line reference
   */
  public int getBegin() {
    return begin;
  }

  /**
   * Gets the ending line number of this line reference.
   * @return the ending line number of this line reference
   */
  public int getEnd() {
    return end;
  }

  /**
   * Gets a string representation of this line reference.
   * @return string representation of this line reference, as "begin-end"
   */
  public String toString() {
    return begin + "-" + end;
  }
}
