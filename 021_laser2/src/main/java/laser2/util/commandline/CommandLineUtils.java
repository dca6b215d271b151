package laser2.util.commandline;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import laser2.util.PersistenceException;

/**
 * Provides a set of utility methods for parsing command line arguments.
 *
 */

public class CommandLineUtils {

    /** operating system dependent line separator */
    public static final String LS = System.getProperty("line.separator");

    /**
     * Must match the "-" that CommandLine keeps on its keys, since the lookups below build the map
     * key with getArgName.
     */
    public static final String ARG_NAME_PREFIX = "-";

    /**
     * Constructs the name of an argument that can be passed at the
     * command line.  Prepends '-' to the given argument to form the
     * standard command line argument name.
     *
     * @param name a <code>String</code>
     * @return a name of a command line argument
     *
     */
    public static String getArgName(String name) {
	return ARG_NAME_PREFIX + name;
    }

    /**
     * Stored without the prefix; look it up through getArgName, which gives "-help".
     */
    public static final String HELP_ARG_NAME = "help";

    /**
     * Returns a class name with any package information stripped off.
     * All text up to and including the last &quot;.&quot; is stripped off
     * the name and the remaining string is returned.
     *
     *
     * @param fullName a <code>String</code> full class name
     * @return a <code>String</code> containing the class name 
     * without the prepended package information.
     */
    public static String getBaseName(String fullName) {
	String baseName = null;
	if (fullName != null) {
	    // Example: "a.b.C" gives "C", "C" gives "C", and "a.b." gives the empty string; null gives
	    // null.
	    int lastPeriod = fullName.lastIndexOf(".");
	    if (lastPeriod == -1) {
	        baseName = fullName;
	    } else {
	        baseName = fullName.substring(lastPeriod+1,fullName.length());
	    }
	}
	return baseName;
    }

    /**
     * Checks that a given property has a valid value.  Prints an error
     * and exits if the value is missing or blank.
     *
     * @param name a <code>String</code> containing the name of a property
     * @param value the value of <code>name</code>
     *
     * @return the value of <code>name</code> if not an invalid value
     */
    public static String checkProperty(String name, String value) {
	// A value of only whitespace counts as missing. The message names the property as a -D system
	// property.
	if (value == null || value.trim().equals("")) {
	    System.err.println("No " + getBaseName(name) +
			       " class name specified with -D" +
			       name + "=[string]"); 
	    System.exit(1);
	}
	return value;
    }

    /**
     * Searches a <code>Map</code> for the given command line argument name.
     * Prints an error and exits if the command line does not contain the
     * specified argument name and <code>optional</code> is false, or if
     * the argument does not have exactly one value.
     *
     * @param name a user-defined <code>String</code>
     * @param commandLineArgs a <code>Map</code>
     * @param optional a <code>boolean</code>
     * @return the argument which corresponds to the given name in the given map
     */
    public static String checkArgument(String name, Map commandLineArgs, 
                                       boolean optional) {
        // The map is expected to come from CommandLine.parse, whose keys keep the "-", so name is
        // given without it.
        List values = (List) commandLineArgs.get(getArgName(name));
        return checkArgument(name, values, optional);
    }

    /**
     * Searches a <code>Map</code> for the given command line argument name.
     * Prints an error and exits if the command line does not contain the
     * specified argument name, and/or multiple value are specified for a
     * single argument.
     *
     * @param name a user-defined <code>String</code>
     * @param commandLineArgs a <code>Map</code>
     * @return the argument which corresponds to the given name in the given map
     */
    public static String checkArgument(String name, Map commandLineArgs) {
        List values = (List) commandLineArgs.get(getArgName(name));
        return checkArgument(name, values);
    }

    /**
     * Checks that we have a value for the given list, and that only one
     * value was specified.  Prints an error and exits otherwise.
     *
     * @param name a <code>String</code> name for a list
     * @param values a value list
     * @param optional whether a missing list is allowed
     * @return a single value for the given list,
     * or null if optional and the list is missing
     */
    public static String checkArgument(String name, List values, 
                                       boolean optional) {
        // Only a null list, meaning the argument never appeared, can be optional; an argument
        // given with no values always exits.
        if (values == null) {
            if (optional) {
                return null;
            } else {
                System.err.println("The argument " +
                                   getArgName(name) + " was not specified.");
                System.exit(1);
            }
        } else if (values.size() == 0 ) { 
	    System.err.println("The argument " + getArgName(name) +
			       " was specified but " 
			       + "no values were given.");
	    System.exit(1);
	} else if (values.size() > 1) {
	    System.err.println("More than 1 " + name + " specified with "  
			       + getArgName(name) + ". " 
			       + values.size() + " " +
			       "were given.");
	    System.exit(1);
	} 
	// System.exit does not return, so this is reached only with exactly one value.
	return (String)values.get(0);
    }

    /**
     * Checks that we have a value for the given list, and that only
     * one value was specified.  Prints an error and exits otherwise.
     *
     * @param name a <code>String</code> name for a list
     * @param values a value list
     * @return a single value for the given list.
     */
    public static String checkArgument(String name, List values) {
        return checkArgument(name, values, false);
    }

    /**
     * Searches a <code>Map</code> for the given command line flag
     * name.  Prints an error and exits if the command line contains
     * the specified flag with values associated with that key; a flag
     * is an argument that doesn't have any values associated with it.
     *
     * @param name a user-defined <code>String</code>
     * @param commandLineArgs a <code>Map</code>
     * @return a boolean value set to true if the given argument is in
     * the given map and false if it is not found
     *
     */
    public static boolean checkFlag(String name, Map commandLineArgs) {
        List values = (List) commandLineArgs.get(getArgName(name));
        return checkFlag(name, values);
    }

    /**
     * Checks whether a flag was given.  Prints an error and exits if
     * any values were given to the flag.
     *
     * @param name a <code>String</code> name for the flag
     * @param values the value list of the flag, or null if not given
     * @return true if the flag was given without values, false if it
     * was not given.
     */
    public static boolean checkFlag(String name, List values) {
	boolean toReturn = false;
	// A null list means the flag was absent; an empty list means it appeared with no values, which
	// is how CommandLine.parse records a bare key.
	if (values == null) {
	    toReturn = false;
	} else if (values.size() == 0) {
	    toReturn = true;
	} else if (values.size() == 1) {
	    // The two error branches differ only in singular or plural wording.
	    System.err.println("A value was given to the flag " +
			       getArgName(name) + ". " 
			       + values.size() + " " +
			       "was given.");
	    System.exit(1);
	} else {
	    System.err.println("A value was given to the flag " +
			       getArgName(name) + ". " 
			       + values.size() + " " +
			       "were given.");
	    System.exit(1);
	}
	return toReturn;
    }


    /**
     * Calls the static <code>readPersistent</code> method in the class given,
     * passing the filename of persistent file.
     *
     * @param artifactClassname a <code>String</code> containing the class name of the
     * artifact to read in.
     * @param filename a <code>String</code> containing the filename of the
     * serialized artifact.
     * @return the <code>Object</code> returned by <code>readPersistent</code>.
     * @exception PersistenceException if any reflection methods fail.
     */
    public static Object readPersistent(String artifactClassname, 
					String filename)
	throws IOException, PersistenceException {
	Object artifact = null;
	try {
	    // The class must declare or inherit a public static readPersistent(String); getMethod
	    // finds only public methods.
	    Class artifactClass = Class.forName(artifactClassname);
	    Class[] formalArgs = {new String().getClass()};
	    Method readPersistentMethod = artifactClass.getMethod("readPersistent",
								  formalArgs);
	    Object[] actualArgs = { filename };
	    // The receiver is null because the method is static. Any exception thrown inside
	    // readPersistent, including an IOException, arrives wrapped in InvocationTargetException
	    // and leaves as a PersistenceException rather than an IOException.
	    artifact = readPersistentMethod.invoke(null, actualArgs);
	} catch (ClassNotFoundException cnfe) {
	    throw new PersistenceException(cnfe);
	} catch (IllegalAccessException iae) {
	    throw new PersistenceException(iae);
	} catch (InvocationTargetException ite) {
	    throw new PersistenceException(ite);
	} catch (NoSuchMethodException nsme) {
	    throw new PersistenceException(nsme);
	} 
	return artifact;
    }

}
