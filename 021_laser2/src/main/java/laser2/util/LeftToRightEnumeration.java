/*
 * Walks a vector by index and reads its live contents rather than a copy, so elements appended
 * before the cursor reaches them are also returned.
 */
package laser2.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Vector;

/**
 * Enumerates a vector from its first element to its last.
 */
public class LeftToRightEnumeration implements Enumeration {
  private Vector elements;
  private int index;

  public LeftToRightEnumeration(Vector elements) {
    this.elements = elements;
    this.index = 0;
  }

  public boolean hasMoreElements() {
    return this.index < this.elements.size();
  }

  public Object nextElement() {
    if (!this.hasMoreElements()) {
      throw new NoSuchElementException();
    }
    // The post-increment returns the element at the current index and then advances the cursor.
    return this.elements.elementAt(this.index++);
  }
}
