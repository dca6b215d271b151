package laser2.flavers.vabuilder;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.flavers.alphabet.AbstractFlaversAlphabetConstants;
import laser2.graph.tfg.Variable;
import laser2.ir.Type;

/**
 * Abstract class for the builders' alphabets.
 * (Note, elements like EQ_TRUE, EQ_FALSE are used as keys in the
 * short name table.)
 */
public abstract class AbstractVAAlphabet
                implements VAAlphabetInterface {

    // Constants
    public static final String EQ_FALSE = "equalsFalse";
    public static final String EQ_TRUE = "equalsTrue";
    public static final String EQ_UNKNOWN = "equalsUnknown";
    public static final String EQ_VALUE = "equalsValue";
    public static final String NE_FALSE = "notEqualsFalse";
    public static final String NE_TRUE = "notEqualsTrue";
    public static final String NE_UNKNOWN = "notEqualsUnknown";
    public static final String NE_VALUE = "notEqualsValue";
    public static final String GE_VALUE = "greaterThanEqualsValue";
    public static final String GT_VALUE = "greaterThanValue";
    public static final String LE_VALUE = "lessThanEqualsValue";
    public static final String LT_VALUE = "lessThanValue";
    public static final String SET_COMPLEMENT = "setComplement";
    public static final String SET_DECREMENT = "setDecrement";
    public static final String SET_FALSE = "setFalse";
    public static final String SET_INCREMENT = "setIncrement";
    public static final String SET_TRUE = "setTrue";
    public static final String SET_UNKNOWN = "setUnknown";
    public static final String SET_VALUE = "setValue";

    // Instance fields
    private Variable var_;
    private AbstractFlaversAlphabetConstants flaversAlphabetConstants_;
    private Alphabet alphabet_;
    private Map shortNameToLabel_;  // String->Label

    /**
     * Constructs an AbstractVAAlphabet for the given Variable.
     */
    protected AbstractVAAlphabet (Variable var) {
        // Subclass hooks run from this constructor, before any subclass constructor body, so
        // createFlaversAlphabetConstants() and buildLabels() must not rely on fields the subclass
        // sets itself.
        var_ = var;
        flaversAlphabetConstants_ = createFlaversAlphabetConstants();
        alphabet_ = new Alphabet();
        // Insertion order keeps toString() output and short-name iteration the same from run to
        // run.
        shortNameToLabel_ = new LinkedHashMap();  // deterministic order
        // Must come last: buildLabel() writes into alphabet_ and shortNameToLabel_, which are only
        // ready after the lines above.
        buildLabels();
    }

    /**
     * Creates and returns the specific FlaversAlphabetConstants object
     * for this variable alphabet.
     */
    protected abstract AbstractFlaversAlphabetConstants
        createFlaversAlphabetConstants();

    /**
     * Returns the Variable for this alphabet.
     */
    public Variable getVar () {
        return var_;
    }

    /**
     * Returns the Variable name for this alphabet.
     */
    public String getVarName () {
        return var_.getName();
    }

    /**
     * Returns the Variable type for this alphabet.
     */
    public Type getVarType () {
        return var_.getType();
    }

    /**
     * Returns the FlaversAlphabetConstants for this alphabet.
     */
    public AbstractFlaversAlphabetConstants getFlaversAlphabetConstants () {
        return flaversAlphabetConstants_;
    }

    /**
     * Returns the Alphabet for this alphabet.
     */
    public Alphabet getAlphabet () {
        return alphabet_;
    }

    /**
     * Adds a new Label, built from the short name and
     * parts given, to the alphabet and short name table.
     * The newly created Label is returned.
     */
    public Label buildLabel (String shortName, Vector parts) throws VAException {
        Label newLabel = null;
        try {
            newLabel = new Label(parts);
            alphabet_.addLabel(newLabel);
        }
        catch (AlphabetException ae) {
            // The short name table is left unchanged when the Label cannot be built or added.
            throw new VAException("Label, " + parts + ", cannot be built.", ae);
        }
        // A repeated short name overwrites the earlier entry here, while the earlier Label stays
        // in alphabet_.
        shortNameToLabel_.put(shortName, newLabel);  // Replace mapping, if it exists
        return newLabel;
    }

    /**
     * Builds the Labels for this alphabet, adding them to the alphabet
     * and short name table.  Concrete subclasses will call buildLabel().
     */
    protected abstract void buildLabels ();

    /**
     * Returns the Label with given shortName from the alphabet.
     */
    protected Label getLabel (String shortName) {
        // Returns null for a short name that buildLabels() never registered, so the convenience
        // getters below return null for a subclass that skips EQ_UNKNOWN, NE_UNKNOWN or
        // SET_UNKNOWN.
        return (Label)shortNameToLabel_.get(shortName);
    }

    /**
     * Convenience method for getting the equals-unknown Label.
     */
    public Label getEqUnknownLabel () {
        return getLabel(EQ_UNKNOWN);
    }

    /**
     * Convenience method for getting the not-equals unknown Label.
     */
    public Label getNeUnknownLabel () {
        return getLabel(NE_UNKNOWN);
    }

    /**
     * Convenience method for getting the set unknown Label.
     */
    public Label getSetUnknownLabel () {
        return getLabel(SET_UNKNOWN);
    }

    /**
     * Returns a string representation of this AbstractVAAlphabet.
     */
    public String toString () {
        return "Var: " + getVar() + ", "
                        + "Alphabet: " + getAlphabet() + ", "
                        + "ShortNameToLabel: " + shortNameToLabel_;
    }
}
