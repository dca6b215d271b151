package laser2.flavers.system.commandline;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import laser2.flavers.system.Flavers;
import laser2.flavers.system.FlaversSystemException;
import laser2.util.commandline.CommandLine;
import laser2.util.commandline.CommandLineUtils;

public class FlaversUserSetup {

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
		       + "laser2.flavers.system.commandline.FlaversUserSetup "
		       + "[-help]? "
		       + "-create [boolean]"
		       );
    System.out.println("Where:\n"
		       + "-D"
		       + FLAVERS_CLASSNAME_PROPERTY_NAME
		       + "=[string] ("
		       + Flavers.class.getName()
		       + ") "
		       + "specifies the fully-qualified name of the Flavers class\n"
		       + "[-help]? will print out this message, then exit\n"
		       + "-create specifies whether to create a new or open "
		       + "a pre-existing FLAVERS system collection\n"
		       );
  }

  /**
   * Creates an Flavers instance.
   *
   * @param create whether to create a new or open an existing Flavers instance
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
  private static final Flavers createFlavers(Boolean create)
  throws ClassNotFoundException,
	    IllegalAccessException,
	    InstantiationException,
	    InvocationTargetException,
	    NoSuchMethodException
  {
    String flaversClassname = System.getProperty(FLAVERS_CLASSNAME_PROPERTY_NAME,
						    Flavers.class.getName());
    Class flaversClass = Class.forName(flaversClassname);
    // The constructor needs the boxed Boolean form because the flag is passed through reflection.
    Class[] constructorFormalArgs = { String.class, Boolean.class };
    Constructor constructor = flaversClass.getConstructor(constructorFormalArgs);
    // Always uses the user's home directory; if user.home is unset this is null and the File built
    // from it throws.
    Object[] constructorActualArgs = {Flavers.HOME_DIRECTORY, create};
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
    Map parsed = CommandLine.parse(args);

    List help = (List) parsed.get("-help");
    if (help != null) {
      printHelp();
      System.exit(0);
    }

    List create = (List) parsed.get("-create");
    // Expected to reject a missing -create option before create.get(0) is read.
    CommandLineUtils.checkArgument("create", create);

    // Boolean.valueOf is true only for "true" in any letter case; any other text, such as "yes",
    // opens instead of creating.
    Flavers myFlavers = createFlavers(Boolean.valueOf((String)create.get(0)));
    // Runs after the flavers directories were created or opened, so setup hooks can rely on them.
    myFlavers.userSetup();
  }
}
