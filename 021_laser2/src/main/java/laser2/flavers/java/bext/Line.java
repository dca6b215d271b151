package laser2.flavers.java.bext;

/**
 * Convenience class to associate the source code line number and contents.
 */
class Line {
  /**
   * A source line number together with the text of that line.
   */
  private int number_;

  private String contents_;

  /**
   * Constructs an entry for the supplied source line number and contents.
   */
  Line(int number, String contents) {
    number_ = number;
    contents_ = contents;
  }

  /**
   * Return the source line number.
   * @return the source line number.
   */
  int getNumber() {
    return number_;
  }
  
  /**
   * Return the source line's contents.
   * @return the source line's contents.
   */
  String getContents() {
    return contents_;
  }

  public String toString() {
    // The result looks like "12: text" for line 12.
    return getNumber() + ": " + getContents();
  }
}
