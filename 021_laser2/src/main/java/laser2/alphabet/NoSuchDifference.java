/*
 * Declares the exception type raised for an absent difference in alphabet code.
 */
package laser2.alphabet;

import java.io.Serializable;

public class NoSuchDifference extends AlphabetException
                                        implements Serializable {
    public NoSuchDifference(String s) {
        super(s);
    }
}
