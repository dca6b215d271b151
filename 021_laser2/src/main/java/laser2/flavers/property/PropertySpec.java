package laser2.flavers.property;

import laser2.alphabet.Alphabet;
import laser2.qre.Qre;
import laser2.qre.Quantifier;

/**
<p>The PropertySpec class is a specification for properties, an
extension of quantified regular expressions (QRE). Along with the
standard functionality of QRE, properties also have a quantifier which
indicates whether the property is an "always" property or not.</p>
*/
public class PropertySpec extends Qre {

	/**
	 * Changing this value makes previously serialized PropertySpec instances fail to deserialize.
	 */
	private static final long serialVersionUID = 4859103691093743277L;

	// PROPERTY SPECIFICATION DEFAULTS
	/** Property file quantifier header */
	public static final String QUANTIFIER_HEADER = "show";

	// CONSTRUCTORS AND FACTORY METHODS

	/**
	 *  This constructor creates a new PropertySpec for the given
	 *  Alphabet.
	 */
	public PropertySpec(Alphabet alpha) {
		// The constructors only delegate to Qre. PropertySpec adds no state of its own.
		super(alpha);
	}

	/**
	 *  This constructor creates a new PropertySpec with the given
	 *  Quantifier and Alphabet
	 */
	public PropertySpec(Alphabet alpha, Quantifier quant) {
		super(alpha, quant);
	}

	/**
	 *  This constructor cretes a new PropertySpec with the given
	 *  Quantifier, Alphabet and regular expression string.
	 */
	public PropertySpec(Alphabet alpha, Quantifier quant, String regEx) {
		super(alpha, quant, regEx);
	}

	/**
	 * Get the quantifier keyword of property specifications.
	 * @return the quantifier header as a String.
	 */
	public String getQuantifierHeader() {
		// Every instance returns the same "show" keyword.
		return QUANTIFIER_HEADER;
	}
}
