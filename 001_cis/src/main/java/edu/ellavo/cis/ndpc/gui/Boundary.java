package edu.ellavo.cis.ndpc.gui;

/**
 * A boundary is a rectangle in pixels, given by two corners (x1,y1) and
 * (x2,y2). y1 may be greater than y2; callers order the corners themselves.
 */
public class Boundary {

  /** The first corner */
  public int x1, y1;

  /** The second corner */
  public int x2, y2;


  /**
   * Constructs an empty boundary.
   */
  public Boundary() {
  }

  /**
   * Constructs a boundary with the given corners.
   */
  public Boundary(int x1, int y1, int x2, int y2) {
    set(x1, y1, x2, y2);
  }


  /**
   * Sets the corners of this boundary.
   */
  public void set(int x1, int y1, int x2, int y2) {
    this.x1 = x1;
    this.y1 = y1;
    this.x2 = x2;
    this.y2 = y2;
  }

  /**
   * Checks whether a point lies within this boundary, edges included.
   * @return <code>true</code> if the point is inside
   */
  public boolean containsPoint(int x, int y) {
    return x >= Math.min(x1, x2) && x <= Math.max(x1, x2)
        && y >= Math.min(y1, y2) && y <= Math.max(y1, y2);
  }

  /**
   * Returns a string representation of the boundary.
   * @return the corners
   */
  @Override
  public String toString() {
    return "(" + x1 + "," + y1 + ")-(" + x2 + "," + y2 + ")";
  }

}// class Boundary
