package edu.ellavo.cis.huffmanCodes;

/**
 * Keys are ints and order the heap; elements are opaque and may be null, as the dummy at slot zero
 * is.
 */
class KeyElement {
  /* PURPOSE:
       Used by priority queue to store key-element pairs.
     INVARIANT:
       theKey -- The key value for this element of heap.
       theElement -- The element associated with theKey.
  */

  private int theKey;
  /**
   * Both fields are set once in the constructor and never change afterwards.
   */
  private Object theElement;

  /* PURPOSE:
       Constructor.  Creates new key-element pair.
     INPUTS:
       key -- The integer key value for this element of heap.
       element -- The element associated with key.
     OUTPUTS:
       None.
  */
  public KeyElement(int key, Object element) {
    theKey = key;
    theElement = element;
  }//KeyElement constructor

  /* PURPOSE:
       Returns theKey.
     INPUTS:
       None.
     OUTPUTS:
       The key value for this element of heap.
  */
  public int getKey() {
    return theKey;
  }//getKey

  /* PURPOSE:
       Returns theElement.
     INPUTS:
       None.
     OUTPUTS:
       The element associated with theKey.
  */
  public Object getElement() {
    return theElement;
  }//getElement

}//class KeyElement
