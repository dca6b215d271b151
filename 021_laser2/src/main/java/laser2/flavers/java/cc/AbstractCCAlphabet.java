package laser2.flavers.java.cc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;

/**
 * Abstract Alphabet for an <code>AbstractCCSpec</code>.
 */
public abstract class AbstractCCAlphabet 
{

    /** Separator between parts of a qualified label name. */
    public static final String SEPARATOR = "___";
    
    
    private AbstractCCSpec ccSpec_;
    private Alphabet alphabet_;
    private Map nameToLabel_;
    
    
    /**
     * Creates an <code>AbstractCCAlphabet</code> using the <code>AbstractCCSpec</code>,
     * <code>ccSpec</code>.
     * 
     * @param   ccSpec the <code>AbstractCCSpec</code>
     */
    protected AbstractCCAlphabet(AbstractCCSpec ccSpec) {
        ccSpec_ = ccSpec;
        alphabet_ = new Alphabet();
        // A LinkedHashMap keeps the labels in the order buildLabels created them.
        nameToLabel_ = new LinkedHashMap();
        // This is called from the constructor, so subclass overrides run before the subclass's own
        // fields are initialised.
        buildLabels();
    }
    
    
    public AbstractCCSpec getCCSpec() {
        return ccSpec_;
    }
    
    
    public String getCallerName() {
        return getCCSpec().getCallerThreadName();
    }
    
    
    public String getCalleeName() {
        return getCCSpec().getCalleeName();
    }
    
    
    public String getBaseName() {
        return getCCSpec().getBaseName();
    }
    
    
    public String getName() {
        return getCCSpec().getName();
    }
    
    
    public Alphabet getAlphabet() {
        return alphabet_;
    }

    
    /**
     * Builds a <code>Label</code> with the name, <code>name</code>, and the <code>parts</code>.
     *
     * @param   name base name of the label
     * @param   parts vector of Strings comprising a label
     * @return  the built <code>Label</code>
     */
    public Label buildLabel(String name, Vector parts) {
        Label newLabel = null;
        try {
            newLabel = new Label(parts);
            alphabet_.addLabel(newLabel);
            // A second label built with the same name replaces the earlier map entry, but the
            // earlier label stays in the alphabet.
            nameToLabel_.put(name, newLabel);
            return newLabel;
        }
        catch(AlphabetException ae) {
            // Alphabet failures are rethrown unchecked because buildLabels declares no checked
            // exceptions.
            throw new RuntimeException(ae);
        }
    }
    
    
    protected abstract void buildLabels();
    
    
    protected Label getLabel(String name) {
        // Returns null for a name that buildLabels never registered.
        return (Label) nameToLabel_.get(name);
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return "CCSpec: " + getCCSpec() + ", Alphabet: " + getAlphabet();
    }

}
