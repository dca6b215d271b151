package laser2.alphabet;

import java.io.Serializable;

/**
 * <code>DuplicateLabel</code> is an exception class which should be 
 * thrown when a Label is added to an Alphabet that already
 * contains it.
 *
 */
public class DuplicateLabel extends AlphabetException  implements Serializable{

  public DuplicateLabel(String s) {
    super(s);
  }

}
