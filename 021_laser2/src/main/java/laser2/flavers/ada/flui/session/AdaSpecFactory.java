package laser2.flavers.ada.flui.session;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import laser2.flavers.ada.analysis.AdaAnalysisProblemSpec;
import laser2.flavers.ada.analysis.AdaModelSpec;
import laser2.flavers.analysis.AbstractAnalysisProblemSpec;
import laser2.flavers.flui.server.LPServerInterface;
import laser2.flavers.flui.session.AbstractSpecFactory;

/**
 * An Ada extension of the abstract <code>SpecFactory</code> class.
 */
public class AdaSpecFactory extends AbstractSpecFactory {
    //---------------------------------------------
    // CLASS VARIABLES
    //---------------------------------------------

    /** Ada file extensions */
    public static final String SPEC_EXT = ".ads";
    /**
     * The body extension is also the system root extension returned by getSystemRootExtension().
     */
    public static final String BODY_EXT = ".adb";
    private static Set fileExts_ = null;

    //---------------------------------------------
    // PUBLIC STATIC METHODS
    //---------------------------------------------

    /**
     * Get the set of file extensions for Ada source files.
     *
     * @return The set of file extensions for Ada source files.
     */
    public static Set getFileExts() {
	// The lazy build is unsynchronized, so two threads may each build a set; both hold the same
	// two extensions, so callers see equal results.
	if (fileExts_ == null) {
	    // A LinkedHashSet keeps insertion order, so the spec extension is always listed before the
	    // body extension.
	    Set exts = new LinkedHashSet();
	    exts.add(SPEC_EXT);
	    exts.add(BODY_EXT);
	    // The field is only ever set to a read-only view, so callers can never add or remove extensions
	    // from the shared set.
	    fileExts_ = Collections.unmodifiableSet(exts);
	}
	return fileExts_;
    }

    //---------------------------------------------
    // PUBLIC CONSTRUCTOR
    //---------------------------------------------
    /**
     * Constructs an Ada specfactory.
     *
     * @param lpServer the lpServer to use
     */
    public AdaSpecFactory(LPServerInterface lpServer) {
	super(lpServer);
    }

    //---------------------------------------------
    // PROTECTED METHODS refining the 
    // SpecFactory methods
    //---------------------------------------------
    /**
     * Create an Ada analysis problem specification.
     * 
     * @param systemSpecFileName the spec file name for the system
     * @return the created spec
     */
    protected AbstractAnalysisProblemSpec createAnalysisProblemSpec(String systemSpecFileName) {
	// Only the system spec file name is known when the spec is created; the other model settings
	// are left null here.
	AdaModelSpec modelSpec = new AdaModelSpec(systemSpecFileName, null, null, null, null);
	return new AdaAnalysisProblemSpec(systemSpecFileName, null, null, modelSpec, null, null);
    }

    //---------------------------------------------
    // PUBLIC METHODS refining the 
    // SpecFactory methods
    //---------------------------------------------
    /**
     * Return the set of (valid) file extensions for spec-related files
     * in this analysis mode.
     * 
     * @return the set of file extensions for this mode
     */
    public Set getFileExtensions() {
	return getFileExts();
    }


    /**
     * Return the file extension of the main (top-level) system file.
     * It is one of the extensions returned by getFileExtensions().
     * 
     * @return the system root extension
     */
    public String getSystemRootExtension() {
	// Must stay one of the values in getFileExts(), as the contract above requires.
	return BODY_EXT;
    }


}
