package laser2.flavers.vabuilder;

import laser2.alphabet.Label;

/**
 * Interface for a BoolVAAlphabet for easily accessing Labels.
 */
public interface BoolVAAlphabetInterface
                 extends VAAlphabetInterface {

    /**
     * Returns the EQ_FALSE Label.
     */
    public Label getEqFalseLabel ();

    /**
     * Returns the EQ_TRUE Label.
     */
    public Label getEqTrueLabel ();

    /**
     * Returns the NE_FALSE Label.
     */
    public Label getNeFalseLabel ();

    /**
     * Returns the NE_TRUE Label.
     */
    public Label getNeTrueLabel ();

    /**
     * Returns the SET_COMPLEMENT Label.
     */
    public Label getSetComplementLabel ();

    /**
     * Returns the SET_FALSE Label.
     */
    public Label getSetFalseLabel ();

    /**
     * Returns the SET_TRUE Label.
     */
    public Label getSetTrueLabel ();
}
