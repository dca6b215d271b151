package laser2.flavers.vabuilder;

import laser2.alphabet.Label;
import laser2.util.BoundedArray;

/**
 * Interface for a RangeVAAlphabet for easily accessing Labels.
 */
public interface RangeVAAlphabetInterface
                 extends VAAlphabetInterface {

    /**
     * Returns the array of EQ_VALUE Labels.
     */
    public BoundedArray getEqValueLabels ();

    /**
     * Returns the array of GE_VALUE Labels.
     */
    public BoundedArray getGeValueLabels ();

    /**
     * Returns the array of GT_VALUE Labels.
     */
    public BoundedArray getGtValueLabels ();

    /**
     * Returns the array of LE_VALUE Labels.
     */
    public BoundedArray getLeValueLabels ();

    /**
     * Returns the array of LT_VALUE Labels.
     */
    public BoundedArray getLtValueLabels ();

    /**
     * Returns the array of NE_VALUE Labels.
     */
    public BoundedArray getNeValueLabels ();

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
    public BoundedArray getSetValueLabels ();
}
