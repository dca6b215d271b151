package laser2.flavers.property;

import laser2.flavers.util.AbstractFileSpec;

/**
	A specialized class for storing information about property
	file specifications.  It extends AbstractFileSpec and is used by it
	to store such information as the names of valid extensions.
*/
public class PropertyFileSpec extends AbstractFileSpec implements PropertySpecInterface {
	/** property-specific header String */
	public static final String PROPERTY = "property";

	/** property-specific extension suffix */
	public static final String PROPERTY_EXTENSION = ".pa";

	/**
		Decides from the file's name whether the file is a QRE.
		The file is either a QRE or a persistent property.
	*/
	public boolean isQre() {
		// Any name that does not end in ".per" counts as a QRE, whatever its extension.
		return !isPersistent();
	}

	/**
		Decides from the file's name whether the file is a persistent
		property, that is whether the name ends with ".per".
	*/
	public boolean isPersistent() {
		// endsWith is case-sensitive, so a name ending in ".PER" is treated as a QRE.
		return getFileName().endsWith(".per");
	}

	/**
		Constructs an object with the given file name.
		@param fileName The system-dependent file name
	 	@see AbstractFileSpec
	*/
	public PropertyFileSpec(String fileName) {super(fileName);}

	/**
		Retrieves a fully-instantiated object of the same concrete
		class as the current proxy.  Subclasses of this
		AbstractFileSpec should override this method and
		fully-instantiate an object of their own class.
	 	@param fileName The system-dependent file name
	 */
	public AbstractFileSpec createFileSpec(String fileName) {
		// A new instance of this concrete class is returned, so specs created through
		// AbstractFileSpec keep the property prefix and extension.
		return (new PropertyFileSpec(fileName));
	}

	/**
		Retrieves the system-independent prefix of every
		system-independent file name which relates to
		property artifacts.
	 	@see #PROPERTY
	*/
	public String getSpecPrefix() {return PROPERTY;}

	/**
		Retrieves the system-independent extension of
		every system-independent file name which relates to
		property artifacts.
	 	@see #PROPERTY_EXTENSION
	*/
	public String getSpecExtension() { return PROPERTY_EXTENSION;}
}
