package laser2.alphabet;

import java.io.Serializable;

/**
 * <code>AlphabetException</code> is an exception class that should be 
 * thrown when an operation on an Alphabet or on its elements
 * cannot be performed.
 *
 */
public class AlphabetException extends Exception implements Serializable{
  public AlphabetException(String s) {
    super(s);
  }
}
