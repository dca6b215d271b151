package laser2.flavers.property;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Map;

import laser2.alphabet.Alphabet;
import laser2.fsa.Fsa;
import laser2.fsainterface.FsaError;
import laser2.fsainterface.FsaInterface;
import laser2.fsainterface.StateSet;
import laser2.util.PersistenceException;

/**
<p>The Property FSA class is a FSA for storing FSP property processes.  Along with the standard functionality of FSA,
property processes also have an isAll() method, which determines whether the property is an "always" property or not.
This information is stored in a boolean, where false means the property is "never" and true means it is "always".</p>
*/
public class Property extends Fsa {
	/**
	 * Changing this value makes previously serialized Property instances fail to deserialize.
	 */
	private static final long serialVersionUID = 2886689877812028828L;

	// PROPERTY DEFAULTS
	/** Property type */
	public static final String PROPERTY_TYPE = "property";
	/** Property extension suffix */
	public static final String PROPERTY_EXTENSION_SUFFIX = "pa";
	/** Property extension */
	public static final String PROPERTY_EXTENSION = "." + PROPERTY_EXTENSION_SUFFIX;

	// ATTRIBUTES
	/** the decision function of this property */
	private boolean allProperty;

	// CONSTRUCTORS AND FACTORY METHODS

	/**
	 * This method does the real Constructor work.
	 */
	private void init(boolean quantifier) {
		// Both the constructor and removeAll go through this method, so either one leaves the
		// property as "always".
		allProperty = quantifier;
	}

	/**
		This constructor creates an empty property with the given Alphabet.
		@param anAlphabet The properties Alphabet.
	*/
	public Property(Alphabet anAlphabet) throws FsaError {

		// Call FSA constructor
		super(anAlphabet);

		// Initializes allProperty variable
		init(true);
	}

	/**
	 * This method implements the abstract createFsa method exported by Fsa,
	 * is responsible for creating an FSA of the same type as THIS FSA.
	 *
	 * @see laser2.fsainterface.FsaInterface#createFsa
	 */
	public FsaInterface createFsa(Alphabet alpha) throws FsaError {
		// Make a new Property with the given Alphabet.
		Property newFsa = new Property(alpha);

		// The new Property always starts as "always", whatever this one's quantifier is. The
		// overrides below copy the quantifier onto their results for that reason.
		return newFsa;
	}

	/**
	 * This method may be used to clear the alphabet of the Fsa. The replaceAlphabet
	 * method then needs to be called to add to the Fsa.
	 */
	public void removeAll() {

		// Let Fsa clear the structures
		super.removeAll();

		// Reset the properties flag
		init(true);
	}

	/**
	 * This method sets the property quantifier to always
	 */
	public void setAll() {

		// always property
		allProperty = true;
	}

	/**
	 * This method sets the property quantifier to never
	 */
	public void setNone() {

		// never property
		allProperty = false;
	}

	/**
	 * This method returns whether or not the property quantifier
	 * is always or not
	 * @return  boolean is true if the property is an "always"
	 *          property; false if it is a "never" property.
	 */
	public boolean isAll() {
		// A single boolean holds the quantifier, so isAll and isNone are always opposites.
		return allProperty;
	}

	/**
	 * This method returns whether or not the property quantifier
	 * is never or not
	 * @return  boolean is true if the property is a "never"
	 *          property; false if it is an "always" property.
	 */
	public boolean isNone() {
		return !allProperty;
	}

	/**
		This method resolves the property with the given explicit Alphabet by
		calling the Fsa resolve method and then copying the quantifier onto
		the resolved property.

		@param inputAlphabet The explicit Alphabet for the resolved property.
		@return Property resolved property.
	*/
	public FsaInterface resolveFSA(Alphabet inputAlphabet) throws FsaError {

		// Create a temp Property to hold the requested quantifier
		Property resolved = (Property) super.resolveFSA(inputAlphabet);

		// Set the quantifier
		if (this.isAll()) {
			// The cast relies on the superclass returning a Property. Whatever quantifier that
			// result carries is overwritten with this one's.
			resolved.setAll();
		} else {
			resolved.setNone();
		}

		return resolved;
	}

	/**
	 * This method returns a deterministic version of this Property. It calls
	 * the super class' createDFA function and sets the quantifier of the
	 * result to the one of this Property.
	 * @return Fsa a deterministic Fsa.
	 */
	public FsaInterface createDFA() throws FsaError {

		// Create the Dfa from super
		Property dfa = (Property) super.createDFA();

		// Set the quantifier
		if (this.isAll()) {
			// Same quantifier copy as in resolveFSA, so determinizing never changes "always" into
			// "never" or back.
			dfa.setAll();
		} else {
			dfa.setNone();
		}

		return dfa;
	}

	/**
	 * This function returns a minimized Property. It can be thought of as
	 * just calling super.minimize, but sets the quantifier with the same one
	 * as the one of this property.

	  @return Property
	  @exception FsaError Invalid property
	  */
	public FsaInterface minimize() throws FsaError {
		// Minimize the given FSA
		Property reduced = (Property) super.minimize();

		// Use the quantifier of this
		if (this.isAll()) {
			// Same quantifier copy, so minimizing keeps the verdict that isViolation gives.
			reduced.setAll();
		} else {
			reduced.setNone();
		}

		return reduced;
	}

	/** 
	 * This method returns whether the given list of states is a violation of the
	 * property or not.
	 *
	 * <p/>
	 * For an "always" property the states are a violation when they are not
	 * accepted; for a "never" property when they are accepted.
	 *
	 * @param states the reached states
	 *
	 * @return A boolean value. True if property is a violation, false
	 *         if it is not.
	 */
	public boolean isViolation(StateSet states) {
		// The result is the accept flag XOR isAll. For "always": accepted gives true ^ true =
		// false, so no violation, and not accepted is a violation. For "never": accepted gives
		// true ^ false = true, a violation.
		boolean accept = this.accept(states);
		return (accept ^ this.isAll());
	}

	/**
	 * This method copies a Property into another Property, including
	 * its quantifier.
	 *
	 * @param aProperty Source property.
	 */
	public void copy(Property aProperty) throws FsaError {

		// Let Fsa create the copy
		super.copy(aProperty);

		// and also copy the quantifier
		if (aProperty.isAll()) {
			// super.copy does not set the quantifier here, so it is copied explicitly from the
			// source.
			this.setAll();
		} else {
			this.setNone();
		}
	}

	/**
	 * This method expands this Property replacing transitions based on
	 * oldToNewLabels map.
	 * All labels contained in this Property must be keys in oldToNewLabels.
	 * Transitions will be replaced accordingly.  All transitions labeled with
	 * corresponding old label will have that label replaced by all new labels
	 * given in corresponding value.  States are left unchanged.
	 *
	 * @param oldToNewLabels Mapping of old labels to new labels.  Keys are old
	 *        labels and target values are the new labels to be substituted
	 *        for old labels.
	 * @return The expanded property.
	 */
	public Fsa expand(Map oldToNewLabels) throws FsaError {
		// Create a new property to hold the expanded form
		Property newProperty = (Property) super.expand(oldToNewLabels);

		// Use the quantifier of this
		if (this.isAll()) {
			newProperty.setAll();
		} else {
			newProperty.setNone();
		}

		return newProperty;
	}

	/**
	 * This method converts the property's graph attributes into dot format strings
	 * and returns them.  It adds the quantifier as a dot graph attribute
	 *
	 * @return the Property's quantifier as a dot attribute string
	 */
	protected String toDotGraphAttributes() throws IOException {
		// Create the toReturn holder
		String toReturn = "";

		// Add the property quantifier attribute
		if (isAll()) {
			// The quantifier line is written before the superclass attributes, so it is the first
			// attribute in the dot output.
			toReturn = "quantifier = all;\n";
		} else {
			toReturn = "quantifier = none;\n";
		}

		// Add the attributes from the super class
		toReturn = toReturn + super.toDotGraphAttributes();

		return toReturn;
	}

	/**
	 * Get the artifact type.
	 *
	 * @return The artifact type.
	 */
	public String getArtifactType() {
		return PROPERTY_TYPE;
	}

	/**
		Get the artifact extension.

		@return The artifact exntension.
	*/
	public String getArtifactExtension() {
		return PROPERTY_EXTENSION;
	}

	/*
		This function reads in a persistent Property from the
		file whose name is passed in.

		@param filename The filename of the persistent file
		@return An Object of type Property
		@exception IOException Indicates an error reading in the file.
		@exception PersistenceException
	*/
	public static Object readPersistent(String filename) throws IOException, PersistenceException {

		// Open the file, read it in and return the property
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(filename));

		// Create a Property to hold the instance that's returned
		Object toReturn = null;

		// Read the Property in, but make sure to close the connection
		try {
			// The finally block closes the stream even when parsing throws.
			toReturn = readPersistent(in);
		} finally {
			in.close();
		}

		return toReturn;
	}

	/*
		This function reads in a persistent Property from the
		passed in InputStream.

		@param in An InputStream of the persistent file
		@return An Object of type Property
		@exception IOException Indicates an error reading in the file.
		@exception PersistenceException
	*/
	public static Object readPersistent(InputStream in) throws IOException, PersistenceException {

		// Turn the given InputStream into a InputStreamReader so we can
		// pass it into the parser
		InputStreamReader isr = new InputStreamReader(in);

		// Create an Object to hold the instance that's returned
		Object toReturn = null;

		// Try to parse the property using the parser
		try {
			// A ParseException is wrapped, so callers see only IOException or
			// PersistenceException.
			toReturn = DotToPropertyParser.generateProperty(isr);
		} catch (ParseException e) {
			throw new PersistenceException(e);
		}

		return toReturn;
	}

	/**
		This method returns a Fsa which is the complement of the
		current Fsa, as computed by the super class. The returned
		Property keeps the quantifier of this Property.

		@return Fsa The complement of this Fsa as a Property
		@see StateSet
	*/
	public FsaInterface complement() throws FsaError {

		// Create a Property to store the complement property
		Property flipped = (Property) super.complement();

		// Set the quantifier
		if (this.isAll()) {
			// complement keeps the quantifier, so isViolation's verdicts are inverted.
			// flipQuantifier also negates the quantifier, and because !accept ^ !all equals accept
			// ^ all, its verdicts are unchanged.
			flipped.setAll();
		} else {
			flipped.setNone();
		}

		return flipped;
	}

	/**
	 * This method complements the Property, flips the quantifier, and then
	 * returns the "new" property.
	 *
	 * @return flipped Property with the quantifier flipped
	 */
	public Property flipQuantifier() throws FsaError {
		// Create a new Property
		Property flipped = (Property) this.complement();

		// Flip the quantifier
		flipped.allProperty = !this.allProperty;

		// Return the flipped property
		return flipped;
	}

	/**
	 * The FSP definition of a property includes the "property"
	 * keyword; therefore, this method writes the "property" keyword
	 * at the top of the file before calling super.toFSP(Writer)
	 * which will write out the property's body.
	 *
	 * <p>
	 * FSP only supports "always" properties, therefore, if this
	 * FSA represents a "never" property, this method first
	 * flips the quantifier of the property and then calls toFSP.
	 * </p>
	 *
	 * <p>
	 * If the specified file already exists, this function overwrites it.
	 * </p>
	 *
	 * @param filename the name of the file including the path.
	 */
	public void toFSP(String filename) throws FsaError, IOException {
		// Save THIS FSA as an FSP file
		BufferedWriter out = new BufferedWriter(new FileWriter(filename));

		// FileWriter truncates an existing file. The finally block closes the writer even if
		// writing fails.
		try {
			// Write out the FSA to the file
			this.toFSP(out);
		} finally {
			// Close the connection to the file
			out.close();
		}
	}

	/**
	 * This method writes this FSA out in the Finite State Process form.
	 * It converts a Writer into a PrinterWriter because
	 * we use println.
	 *
	 * <p>
	 * The FSP definition of a property includes the "property"
	 * keyword; therefore, this method writes the "property" keyword
	 * at the top of the file before calling super.toFSP(Writer)
	 * which will write out the property's body.
	 * </p>
	 *
	 * <p>
	 * FSP only supports "always" properties, therefore, if this
	 * FSA represents a "never" property, this method first
	 * flips the quantifier of the property and then calls toFSP.
	 * </p>
	 *
	 * @param out the Writer to use
	 */
	public void toFSP(Writer out) throws FsaError, IOException {
		// First, check the quantifier of the current property.
		// If NEVER, we must negate it.
		if (this.isNone()) {
			// flipQuantifier returns an "always" property with the same violations, so the
			// recursive call takes the else branch and recurses only one level.
			this.flipQuantifier().toFSP(out);
		}

		// The current property is ALWAYS so output it.
		else {
			// Create a PrintWriter from the passed in Writer
			PrintWriter pw = new PrintWriter(out);

			// The file begins with the property keyword
			pw.println("property");

			// Then use the superclass to write out the rest of the FSA
			super.toFSP(pw);

			// Make sure there were no errors
			if (pw.checkError()) throw new IOException();
		}
	}

	// HELPER METHODS

	/**
	 * This function takes an array of Property objects, and
	 * returns a String array of property names from that array
	 */
	public static final String[] getPropertyNames(Property[] properties) {
		// Create the String array
		String[] propertyNames = new String[properties.length];

		// Fill up the array
		for (int i = 0; i < properties.length; i++) {

			// Get the property name
			propertyNames[i] = properties[i].getName();
		}

		return propertyNames;
	}
}
