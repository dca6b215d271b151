package laser2.alphabet;

import java.io.Serializable;

/**
 * <code>InvalidLabel</code> is an exception class which should be
 * thrown when a Label cannot be added to or removed from an Alphabet.
 *
 */
public class InvalidLabel extends AlphabetException  implements Serializable{

  public InvalidLabel(String s) {
    super(s);
  }

}
