package laser2.flavers.system.commandline;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Hashtable;
import java.util.Vector;

import laser2.flavers.system.Flavers;
import laser2.flavers.system.FlaversSystemException;
import laser2.util.commandline.CommandLine;

public class CreateFlaversSystem {

  /**
   * The name of the system property that specifies the fully qualified name of the class to use for
   * instances of <code>Flavers</code>.
   */
  public static final String FLAVERS_CLASSNAME_PROPERTY_NAME = "laser2.flavers.system.Flavers";

  /**
   * Prints a usage message.
   */
  private static final void printHelp()
  {
    System.out.println("Copyright (c) 2001, 2004, Example Institute\n"
		       + "All Rights Reserved.\n"
		       );

    System.out.println("Usage:  java -D" + FLAVERS_CLASSNAME_PROPERTY_NAME + "=[string] "
		       + "laser2.flavers.system.commandline.CreateFlaversSystem "
		       + "[-help]? [-path [directory]]? "
		       + "[-system_name [string]+]+\n"
		       );
    System.out.println("Where:\n"
		       + "-D"
		       + FLAVERS_CLASSNAME_PROPERTY_NAME
		       + "=[string] ("
		       + Flavers.class.getName()
		       + ") "
		       + "specifies the fully-qualified name of the Flavers class\n"
		       + "[-help]? will print out this message, then exit\n"
		       + "-path [directory] ( . ) is the full path to Flavers\n"
		       + "[-system_name [string]+]+ "
		       + "is the name for the new system(s)\n"
		       );
  }

  /**
   * Creates an Flavers instance.
   *
   * @param path the root directory of the Flavers instance
   * @return the new Flavers instance
   * @exception ClassNotFoundException if the Flavers class, specified by the
   * <code>laser2.flavers.system.Flavers</code> system property, cannot be found
   * @exception SecurityException if access to the information is denied
   * @exception InstantiationException if the Flavers class cannot be instantiated
   * @exception IllegalAccessException if the Flavers class cannot be instantiated
   * @exception InvocationTargetException if the Flavers constructor throws an exception
   * @exception NoSuchMethodException if the class trying to be constructed
   * does not have a public constructor
   */
  private static final Flavers createFlavers(String path)
  throws ClassNotFoundException,
	    IllegalAccessException,
	    InstantiationException,
	    InvocationTargetException,
	    NoSuchMethodException
  {
    // The property picks a subclass of Flavers; when it is absent, Flavers itself is used. The
    // named class must extend Flavers or the cast below throws ClassCastException.
    String flaversClassname = System.getProperty(FLAVERS_CLASSNAME_PROPERTY_NAME,
						    Flavers.class.getName());
    Class flaversClass = Class.forName(flaversClassname);
    // Matches the public (String, Boolean) constructor exactly; a class without one fails with
    // NoSuchMethodException.
    Class[] constructorFormalArgs = { String.class, Boolean.class };
    Constructor constructor = flaversClass.getConstructor(constructorFormalArgs);
    // FALSE means open: the flavers and systems directories must already exist under path.
    Object[] constructorActualArgs = {path, Boolean.FALSE};
    return (Flavers) constructor.newInstance(constructorActualArgs);
  }

  /**
   * The entry point for running the command from a Java command line (i.e., the
   * <code>java</code> command).
   *
   * @param args Java command line arguments.
   * @exception ClassNotFoundException if the Flavers class, specified by the
   * <code>laser2.flavers.system.Flavers</code> system property, cannot be found
   * @exception FlaversSystemException if a Flavers error occurs
   * @exception IOException if an I/O error occurs
   * @exception IllegalAccessException if the Flavers class cannot be instantiated
   * @exception InstantiationException if the Flavers class cannot be instantiated
   * @exception InvocationTargetException if the Flavers constructor throws an exception
   * @exception NoSuchMethodException if the class trying to be constructed
   * does not have a public constructor
   */
  public static void main(String[] args)
      throws ClassNotFoundException,
	     FlaversSystemException,
	     IOException,
	     IllegalAccessException,
	     InstantiationException,
	     InvocationTargetException,
	     NoSuchMethodException
  {
    String path = ".";  // The default
    Hashtable parsed = CommandLine.parse(args);

    // Help is checked first and ends the program, whatever other options are given.
    Vector help = (Vector) parsed.get("-help");
    if (help != null) {
      printHelp();
      System.exit(0);
    }

    Vector path_location = (Vector) parsed.get("-path");
    if (path_location != null) {
      // An option with no value yields an empty list, told apart from an option that was never
      // given, which yields null.
      if(path_location.size() == 0) {
	System.out.println("-path was found on the command line, " +
			   "but no location was given.");
	System.exit(1);
      } else if (path_location.size() > 1) {
	System.err.println("-path specified more than once.");
	System.exit(1);
      } else {
	path = (String) path_location.elementAt(0);
	File location = new File(path);
	// Checked here to give a clearer message before Flavers makes its own existence check.
	if (!location.exists()) {
	  System.err.println("The directory \"" + path + "\" does not exist");
	  System.exit(1);
	} else if (!location.isDirectory()) {
	  System.err.println("The directory \"" + path +
			     "\" is not a directory");
	  System.exit(1);
	}

      }
    }

    Vector system_names = (Vector) parsed.get("-system_name");
    // Exit before opening Flavers, so no directories are touched when there is nothing to create.
    if (system_names == null || system_names.size() == 0) {
	System.err.println("No system name specified with -system_name");
	System.exit(1);
    }

    Flavers myFlavers = createFlavers(path);

    for (int i = 0; i < system_names.size(); i++) {
      String system_name = (String) system_names.elementAt(i);
      // Each name is created in order; a failure, such as a duplicate name, throws and stops the
      // loop, and systems already created are kept.
      myFlavers.createSystem(system_name);
    }
  }
}
