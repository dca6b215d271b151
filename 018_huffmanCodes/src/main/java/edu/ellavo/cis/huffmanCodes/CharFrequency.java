package edu.ellavo.cis.huffmanCodes;

/**
 * One row of the frequency table: a character, how often it occurs in the text, and the Huffman
 * code given to it once the tree is built.
 */
class CharFrequency {
  /* PURPOSE:
       Stores a character with its frequency and its code.
     INVARIANT:
       theCharacter -- The character counted.
       theFrequency -- The number of times theCharacter occurs in the text.
       theCode -- The Huffman code of theCharacter ("" until a tree is built).
  */

  private char theCharacter;
  private int theFrequency;
  private String theCode = "";

  /* PURPOSE:
       Constructor.  Creates an entry for c that has been seen once.
     INPUTS:
       c -- The character counted.
     OUTPUTS:
       None.
  */
  public CharFrequency(char c) {
    theCharacter = c;
    theFrequency = 1;
  }//CharFrequency constructor

  public char getCharacter() {
    return theCharacter;
  }//getCharacter

  public int getFrequency() {
    return theFrequency;
  }//getFrequency

  /* PURPOSE:
       Counts one more occurrence of the character.
     INPUTS:
       None.
     OUTPUTS:
       None.
  */
  public void increment() {
    theFrequency++;
  }//increment

  public String getCode() {
    return theCode;
  }//getCode

  public void setCode(String code) {
    theCode = code;
  }//setCode

  /* PURPOSE:
       Returns the character as it is shown in the table, naming the blank ones.
     INPUTS:
       None.
     OUTPUTS:
       The printable name of theCharacter.
  */
  public String getLabel() {
    switch (theCharacter) {
      case ' ':
        return "space";
      case '\n':
        return "\\n";
      case '\r':
        return "\\r";
      case '\t':
        return "\\t";
      default:
        return String.valueOf(theCharacter);
    }//switch
  }//getLabel

}//class CharFrequency
