package laser2.flavers.vabuilder;

import laser2.alphabet.Label;

/**
 * Interface for an EnumVAAlphabet for easily accessing Labels.
 */
public interface EnumVAAlphabetInterface
                 extends VAAlphabetInterface {

    /**
     * Returns the array of EQ_VALUE Labels.
     */
    public Label[] getEqValueLabels ();

    /**
     * Returns the array of NE_VALUE Labels.
     */
    public Label[] getNeValueLabels ();

    /**
     * Returns the SET_DECREMENT Label.
     */
    public Label getSetDecrementLabel ();

    /**
     * Returns the SET_INCREMENT Label.
     */
    public Label getSetIncrementLabel ();

    /**
     * Returns the array of SET_VALUE Labels.
     */
    public Label[] getSetValueLabels ();
}
