package laser2.util;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * A first-in first-out queue.
 */
public class Queue {
  private LinkedList items;

  public Queue() {
    this.items = new LinkedList();
  }

  /** Creates a queue.
   * @param capacity the expected number of items.
   */
  public Queue(int capacity) {
    this();
  }

  /** Adds an item at the end.
   * @param item the item.
   */
  public void enqueue(Object item) {
    this.items.addLast(item);
  }

  /** Adds the items of a collection at the end, in its order.
   * @param all the items.
   */
  public void addAll(Collection all) {
    Iterator it = all.iterator();
    while (it.hasNext()) {
      this.enqueue(it.next());
    }
  }

  /** Removes the first item.
   * @return the item.
   * @throws java.util.NoSuchElementException the queue is empty.
   */
  public Object dequeue() {
    return this.items.removeFirst();
  }

  public boolean isEmpty() {
    return this.items.isEmpty();
  }

  public int size() {
    return this.items.size();
  }

  /** Enumerates the items from first to last.
   * @return the enumeration.
   */
  public Enumeration elements() {
    return java.util.Collections.enumeration(new LinkedList(this.items));
  }
}
