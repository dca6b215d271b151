package laser2.util;

import java.util.Comparator;

/**
 * A priority queue ordered by a comparator; the smallest item is removed first.
 */
public class PriorityQueue {
  private java.util.PriorityQueue items;

  public PriorityQueue(Comparator comparator) {
    this.items = new java.util.PriorityQueue(11, comparator);
  }

  public void insert(Object item) {
    this.items.add(item);
  }

  /** Removes the smallest item.
   * @return the item, or <code>null</code> if the queue is empty.
   */
  public Object remove() {
    return this.items.poll();
  }

  public boolean isEmpty() {
    return this.items.isEmpty();
  }

  public int size() {
    return this.items.size();
  }
}
