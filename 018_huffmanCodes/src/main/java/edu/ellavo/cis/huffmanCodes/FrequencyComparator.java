package edu.ellavo.cis.huffmanCodes;

import java.util.Comparator;

/**
 * Orders frequency table entries by frequency, ascending.
 */
class FrequencyComparator implements Comparator {
  /* PURPOSE:
       Compares two CharFrequency objects by their frequencies.
     INPUTS:
       obj1, obj2 -- The two CharFrequency objects to compare.
     OUTPUTS:
       An integer > 0 means obj1 occurs more often than obj2, 0 means as often,
     and int < 0 means less often.
  */
  public int compare(Object obj1, Object obj2) throws ClassCastException {
    return ((CharFrequency) obj1).getFrequency() - ((CharFrequency) obj2).getFrequency();
  }//compare

}//class FrequencyComparator
