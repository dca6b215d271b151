package edu.ellavo.cis.huffmanCodes;

import java.util.Vector;

/**
 * Binary min-heap stored from index 1, so the parent of index j is j/2 and its children are 2j and
 * 2j+1.
 */
class PriorityQueue {
  /* PURPOSE:
       Allows insertion and removal of key-element pairs based on their keys.
     INVARIANT:
       data -- The storage for the heap.  (Element 0 is "dummy".)
  */

  private Vector data;

  /* PURPOSE:
       Constructor.  Instantiates new heap with no elements.
     INPUTS:
       None.
     OUTPUTS:
       None.
  */
  public PriorityQueue() {
    // Slot zero holds Integer.MIN_VALUE, which also stops the sift-up loop in put, since no key is
    // greater than it.
    data = new Vector();

    // add dummy element at position 0 so that data.elementAt(j/2)
    // does not throw an ArrayIndexOutOfBoundsException when j/2 == 0
    data.add(new KeyElement(Integer.MIN_VALUE, null));
  }//PriorityQueue constructor

  /* PURPOSE:
       Adds an element to the heap.
     INPUTS:
       key -- The key value for the element being added.
       el -- The element to be added to the heap,
     OUTPUTS:
       None.
  */
  public void put(int key, Object el) {
    int j = data.size();
    int i = j/2;
    KeyElement e;

    // append data vector to allow storage for new element
    data.add(null);

    // iterate through heap using j as index and i as its parent
    // searching for place to put new element
    e = (KeyElement) data.elementAt(i);
    // Strict comparison, so equal keys stop the climb and a new key settles below an existing
    // equal one.
    while (e.getKey() > key) {
      data.setElementAt(e, j);

      j = i;
      i /= 2;

      e = (KeyElement) data.elementAt(i);
    }//while

    // assign new element to correct slot
    data.setElementAt(new KeyElement(key, el), j);
  }//put

  /* PURPOSE:
       Returns minimum key stored in the heap.
     INPUTS:
       None.
     OUTPUTS:
       The minimum key value stored in this heap.
  */
  public int minKey() throws ArrayIndexOutOfBoundsException {
    // Throws ArrayIndexOutOfBoundsException on an empty heap, as do removeMin and minElement.
    return ((KeyElement) data.elementAt(1)).getKey();
  }

  /* PURPOSE:
       Removes key-element pair with minimum key value from the heap and
     returns the element.
     INPUTS:
       None.
     OUTPUTS:
       The element that corresponds to the minimum key in this heap.
  */
  public Object removeMin() throws ArrayIndexOutOfBoundsException {
    // The root is read before the last slot is removed, because with one element they are the same
    // entry.
    Object minEl = ((KeyElement) data.elementAt(1)).getElement();

    // remove last element from heap
    KeyElement e = (KeyElement) data.remove(data.size()-1);
    int rem = e.getKey();
    int i = 1;
    int j = 2;  // j is the child of i

    // Sifts the removed last entry down from the root into the hole left by the minimum.
    while (j < data.size()) {
      // find smallest child of parent i
      if (j+1 < data.size() &&
          ((KeyElement) data.elementAt(j)).getKey() >
            ((KeyElement) data.elementAt(j+1)).getKey()) {
        j++;
      }//if

      // is the child's key no larger than rem?
      if (((KeyElement) data.elementAt(j)).getKey() <= rem) {
        data.setElementAt(data.elementAt(j), i);
      } else {
        // must put rem in this spot
        break;
      }//if

      i = j;
      j *= 2;
    }//while

    // False only when the heap has just become empty, for example removing from a heap of size one
    // leaves i = 1 and size 1.
    if (i < data.size()) {
      // e goes in location i
      data.setElementAt(e, i);
    }//if

    return minEl;
  }//removeMin

  /* PURPOSE:
       Returns the key-element pair with minimum key without removing it
     from the heap.
     INPUTS:
       None.
     OUTPUTS:
       The key-element pair whose key is the minimum key in this heap.
  */
  public Object minElement() throws ArrayIndexOutOfBoundsException {
    return data.elementAt(1);
  }

  /* PURPOSE:
       Tells whether or not this heap empty (ie. data.size() == 1).
     INPUTS:
       None.
     OUTPUTS:
       A true/false value depending on whether or not the heap is empty.
  */
  public boolean isEmpty() {
    if (data.size() == 1) {
      return true;
    } else {
      return false;
    }//if
  }

  /* PURPOSE:
       Returns the size of this heap.
     INPUTS:
       None.
     OUTPUTS:
       The (integer) number of elements stored in this heap.
  */
  public int size() {
    // Excludes the dummy at slot zero.
    return (data.size()-1);
  }

} //class PriorityQueue
