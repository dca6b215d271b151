package edu.ellavo.cis.huffmanCodes;

import java.util.Comparator;

/**
 * Orders frequency table entries by character, ascending.
 */
class CharacterComparator implements Comparator {
  /* PURPOSE:
       Compares two CharFrequency objects by their characters.
     INPUTS:
       obj1, obj2 -- The two CharFrequency objects to compare.
     OUTPUTS:
       An integer > 0 means obj1's character comes after obj2's, 0 means they
     are the same, and int < 0 means it comes before.
  */
  public int compare(Object obj1, Object obj2) throws ClassCastException {
    return ((CharFrequency) obj1).getCharacter() - ((CharFrequency) obj2).getCharacter();
  }//compare

}//class CharacterComparator
