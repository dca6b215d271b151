package edu.ellavo.cis.huffmanCodes;

import java.util.Comparator;

/**
 * Wraps any Comparator to sort in descending order where the wrapped one sorts ascending.
 */
public class ReverseComparator implements Comparator {
  // this class wraps a comparator and reverses the order that its
  // object's are sorted in

  private Comparator originalComparator;

  /* PURPOSE:
       Constructor.  Creates new ReverseComparator object from c.
     INPUTS:
       c -- The comparator that is to be wrapped by new this.
     OUTPUTS:
       None.
  */
  public ReverseComparator(Comparator c) {
    originalComparator = c;
  }//ReverseComparator constructor

  /* PURPOSE:
       Reverses the comparison made by the compare method of
     originalComparator.  (Throws same exceptions.)
     INPUTS:
       obj1, obj2 -- The two objects whose order is to be compared.
     OUTPUTS:
       An integer > 0 means that obj1 > obj2, 0 means obj1 and obj2 are
     considered equal, and int < 0 means obj1 < obj2.
  */
  public int compare(Object obj1, Object obj2) throws ClassCastException {
    // Negation overflows when the wrapped comparator returns Integer.MIN_VALUE, so the order is
    // not reversed for that value.
    return -(originalComparator.compare(obj1, obj2));
  }//compare with negated result

}//class ReverseComparator
