package laser2.qre;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

import laser2.alphabet.Alphabet;

/** Defines the basic structure and methods of a QRE (Quantified Regular Expression).
 */

public abstract class Qre {

    /** The header for the QRE. */
    public static final String ALPHABET_HEADER = "for events";

    /** The footer for the QRE Quantifier. */
    public static final String QUANTIFIER_FOOTER = "executions satisfy";

    /** The file extension that the text representation of QRE should use.*/
    public static final String QRE_EXTENSION = ".qre";

    /** The Alphabet the QRE is defined over. */
    private Alphabet alphabet_;
    
    /** The Quantifier that the spec should use. */
    private Quantifier quantifier_;

    /** The regular expression member. */
    private String RE_;

    /** Creates a QRE with the given values.
	@param alpha The Alphabet of the QRE.
	@param quant The Quantifier of the QRE.
	@param regEx The RegularExpression of the QRE.
    */
    private void init( Alphabet alpha, Quantifier quant, String regEx ) {
	alphabet_ = alpha;
	quantifier_ = quant;
	RE_ = regEx;
    }

    /** Creates a new Spec with the given Alphabet and Quantifier ALL */
    public Qre( Alphabet alpha ) {
	// The regular expression is null until setRE or toQre assigns it; setRE turns null into an
	// empty string.
	this( alpha, Quantifier.ALL, null );
    }

    /** Creates a new Spec with the given Alphabet and Quantifier */
    public Qre( Alphabet alpha, Quantifier quant ) {
	this( alpha, quant, null );
    }

    /** Creates a Qre with the given values.
	@param alpha The Alphabet of the QRE.
	@param quant The Quantifier of the QRE.
	@param regEx The RegularExpression of the QRE.
    */
    public Qre( Alphabet alpha, Quantifier quant, String regEx ) {
	init( alpha, quant, regEx );
    }
    
    /** Gets the RE portion of the QRE.
	@return The RE portion of the QRE.
    */
    public String getRE() {
	return RE_;
    }
    
    /** The Alphabet of the QRE.
	@return The Alphabet of the QRE.
    */
    public Alphabet getAlphabet() {
	return alphabet_;
    }

    /** The Quantifier of the QRE.
	@return The Quantifier of the QRE.
    */
    public Quantifier getQuantifier() {
	return quantifier_;
    }

    /** Set the Alphabet of the QRE.
	@param alpha The Alphabet of the QRE.
    */
    public void setAlphabet( Alphabet alpha ) {
	alphabet_ = alpha;
    }

    /** Set the Quantifier of the QRE.
	@param quant The Quantifier of the QRE.
    */
    public void setQuantifier( Quantifier quant ) {
	quantifier_ = quant;
    }

    /** Set the RegularExpression of the QRE.
	@param regEx The RegularExpression of the QRE.
    */
    public void setRE( String regEx ) {
	if ( regEx == null )
	    regEx ="";

	RE_ = regEx;
    }
    /** Print the Spec to the given Writer.
	@param out The Writer to print to.
    */
    public void print( Writer out ) throws IOException {
	out.write( toString() );
    }

    /** Get a String representing the Quantifier header for the QRE.
	@return The Quantifier header.
    */
    public abstract String getQuantifierHeader();

    /** Get the default file extension used by the representation of QRE.
	@return The default file extension.
    */
    public String getFileExtension() {
	return QRE_EXTENSION;
    }

    /** Print the QRE, to the given File.
	@param filename The filename to write to, the file extension will be
	     appended to the filename if not provided.    

	@throws java.io.IOException Something went wrong printing to the File.
    */
    public void print ( String filename ) throws IOException {
	BufferedWriter out = null;
	
    // The extension is appended only when missing, so "spec" and "spec.qre" write the same file.
    if ( !filename.endsWith( getFileExtension() ) )
	    filename += getFileExtension();

	// The writer is opened outside the try; if opening fails there is nothing to close, and once
	// it is open it is always closed.
	out = new BufferedWriter( new FileWriter( filename ) );

	try {
	    print( out );
	}
	finally {
	    out.close();
	}
    }

    /** Return the QRE.
	@return The representation of the QRE.
    */
    public String toString() {
	// The platform line separator is used, so the output differs between systems; blank lines
	// separate the alphabet, quantifier and expression sections.
	String LS = System.getProperty( "line.separator" );
	StringBuffer returnString = new StringBuffer();
	returnString.append( ALPHABET_HEADER + " " + getAlphabet() );
	returnString.append( LS );
	returnString.append( LS );
	returnString.append( getQuantifierHeader() + " " + getQuantifier() + " " + QUANTIFIER_FOOTER);
	returnString.append( LS );
	returnString.append( LS );
	// A null expression is appended as the text "null".
	returnString.append( getRE() );
	returnString.append( LS );
	return returnString.toString();
    }
}
