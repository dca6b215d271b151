package laser2.util;

import java.io.Serializable;

/**
 * An array indexed from a lower to an upper bound, both included.
 */
public class BoundedArray implements Serializable {
  private static final long serialVersionUID = 1L;
  private int lower;
  private Object[] items;

  public BoundedArray(int lower, int upper) {
    this.lower = lower;
    this.items = new Object[upper - lower + 1];
  }

  /** Returns the item at an index.
   * @param index the index, within the bounds.
   * @return the item, or <code>null</code>.
   */
  public Object getItem(int index) {
    return this.items[index - this.lower];
  }

  /** Stores an item at an index.
   * @param item the item.
   * @param index the index, within the bounds.
   */
  public void setItem(Object item, int index) {
    this.items[index - this.lower] = item;
  }
}
