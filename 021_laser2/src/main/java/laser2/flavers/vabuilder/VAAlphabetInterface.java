package laser2.flavers.vabuilder;

import laser2.alphabet.Alphabet;
import laser2.alphabet.Label;
import laser2.flavers.alphabet.AbstractFlaversAlphabetConstants;
import laser2.graph.tfg.Variable;

/**
 * Interface for an AbstractVAAlphabet for easily accessing Labels.
 */
public interface VAAlphabetInterface {

    /**
     * Returns the Var for this alphabet.
     */
    public Variable getVar ();

    /**
     * Returns the FlaversAlphabetConstants for this alphabet.
     */
    public AbstractFlaversAlphabetConstants getFlaversAlphabetConstants ();

    /**
     * Returns the Alphabet.
     */
    public Alphabet getAlphabet ();

    /**
     * Convenience method for getting the equals-unknown Label.
     */
    public Label getEqUnknownLabel ();

    /**
     * Convenience method for getting the not-equals unknown Label.
     */
    public Label getNeUnknownLabel ();

    /**
     * Convenience method for getting the set unknown Label.
     */
    public Label getSetUnknownLabel ();
}
