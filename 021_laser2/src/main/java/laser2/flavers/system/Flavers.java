/*
 * Manages a directory tree laid out as root/flavers/systems, where each subdirectory of systems is
 * one system. Every constructor goes through init, which checks that the root exists and then
 * either creates the flavers and systems directories or requires both to exist already. Systems
 * are found by scanning the systems directory. getSystem and createSystem build FlaversSystem
 * objects over that same directory through createFlaversSystem. Paths are built by joining strings
 * with the platform separator, so rootDirectory must be set before any path getter runs.
 */
package laser2.flavers.system;

import java.io.File;
import java.util.Vector;

/**
 *
 * Instances of this class correspond to flavers instances.<p>
 *
 * <code>Flavers</code> instances have a root directory. The <code>toString</code>
 * method returns a description of the object's root directory.<p>
 */

public class Flavers
  implements FlaversInterface {

  /**
   * The location of the user's HOME directory.
   */
  public static final String HOME_DIRECTORY = System.getProperty("user.home");

  /**
   * The name of the directory containing FLAVERS data, placed beneath the root directory.
   */
  public static final String FLAVERS_DIRECTORY = "flavers";

  /**
   * The name of the directory containing the FLAVERS systems for a FLAVERS instance.
   */
  public static final String SYSTEMS_DIRECTORY = "systems";

  /**
   * The system-dependent file separator, taken from the system property
   * <code>file.separator</code>. On UNIX systems, the value of this field is
   * <code>"/"</code>; on Microsoft Windows systems it is <code>"\\"</code>.
   */
  public static final String FS = System.getProperty("file.separator");

  //
  // Data members
  //

  private String rootDirectory;

  //
  // Constructors
  //

  private void
  init(String rootDirectory,
       boolean create
       )
    throws FlaversSystemException
  {
    // The root is only checked, never created, in both modes.
    File rootDir = new File(rootDirectory);
    if (!rootDir.exists()) {
      throw new FlaversSystemException("Root directory, "
                                       + rootDir.getPath()
                                       + ", "
                                       + "doesn't exist.");
    }

    // This must be assigned before getFlaversDirectory is called, since that method joins
    // rootDirectory with the separator; for example, root "/home/u" with "/" gives
    // "/home/u/flavers".
    this.rootDirectory = rootDirectory;

    // Create or open the flavers directory and its systems directory.
    File flaversDir = new File(getFlaversDirectory());
    if (create) {
      System.out.println("Creating " + flaversDir.getPath() + ".\n");
      // Create mode refuses an existing flavers directory rather than reusing it, so a second
      // create on the same root throws here.
      if (flaversDir.exists()) {
        throw new FlaversSystemException("Cannot create "
                                         + flaversDir.getPath()
                                         + " directory."
                                         + " It already exists."
                                         );
      }
      // mkdir makes a single level, which works because the root was checked above.
      if (!flaversDir.mkdir()) {
        throw new FlaversSystemException("Cannot create "
                                         + flaversDir.getPath()
                                         + " directory."
                                         );
      }

      File systemsDir = new File(getSystemsDirectory());
      System.out.println("Creating " + systemsDir.getPath() + ".\n");
      if (!systemsDir.mkdir()) {
        throw new FlaversSystemException("Cannot create "
                                         + systemsDir.getPath()
                                         + " directory."
                                         );
      }
    } else {
      // Open mode only checks that the directories exist and creates nothing.
      if (!flaversDir.exists()) {
        throw new FlaversSystemException("Cannot open "
                                         + flaversDir.getPath()
                                         + " directory."
                                         + " It doesn't exist."
                                         );
      }

      File systemsDir = new File(getSystemsDirectory());
      if (!systemsDir.exists()) {
        throw new FlaversSystemException("Cannot open "
                                         + systemsDir.getPath()
                                         + " directory."
                                         + " It doesn't exist."
                                         );
      }
    }
  }

  public Flavers(String rootDirectory,
                   Boolean create
                   )
    throws FlaversSystemException
  {
    // This overload matches the (String, Boolean) signature that the command-line tools look up by
    // reflection. A null Boolean fails when booleanValue is called.
    this(rootDirectory,create.booleanValue());
  }

  public Flavers(String rootDirectory,
                   boolean create
                   )
    throws FlaversSystemException
  {
    init(rootDirectory, create);
  }

  public Flavers(boolean create)
    throws FlaversSystemException
  {
    // The constructor fails when the user.home property is absent.
    if (HOME_DIRECTORY == null) {
      throw new FlaversSystemException("HOME directory must be specified.");
    }
    init(HOME_DIRECTORY, create);
  }

  public void userSetup()
    throws FlaversSystemException
  {
    // The user name comes from the user.name property, not from an argument. It is passed to the
    // protected hook below.
    String userName = System.getProperty("user.name");
    if (userName == null) {
      throw new FlaversSystemException("USER must be specified.");
    }

    System.out.println("Setup started for user " + userName + ".\n");
    userSetup(userName);
  }

  /**
   * This hook does nothing here, so userSetup only prints a message unless a subclass overrides
   * it.
   */
  protected void userSetup(String userName)
    throws FlaversSystemException
  {
  }

  //
  // Public instance methods
  //

  public FlaversSystem
  createFlaversSystem(String path,
                      String name,
                      boolean create
                      )
    throws FlaversSystemException
  {
    // createSystem and getSystem both build their objects through this method, so a subclass can
    // override it to return its own system type.
    return new FlaversSystem(path, name, create);
  }

  public String getRootDirectory() {
    return rootDirectory;
  }

  public String getFlaversDirectory() {
    return rootDirectory
      + FS
      + FLAVERS_DIRECTORY
      ;
  }

  public String getSystemsDirectory() {
    return getFlaversDirectory()
      + FS
      + SYSTEMS_DIRECTORY
      ;
  }

  public Vector getSystems() {
    File systemDir = new File(getSystemsDirectory());
    String[] list = systemDir.list();
    Vector systems = new Vector();
    for (int i = 0; i < list.length; i++) {
	  File currentFile = new File(systemDir,list[i]);
      // Plain files in the systems directory are skipped; only subdirectories count as systems.
      // Names keep the order File.list returns, which is not sorted.
      if(currentFile.isDirectory()) {
        systems.addElement(list[i]);
      }
    }
    return systems;
  }

  public SystemInterface createSystem(String name)
    throws FlaversSystemException
  {
    FlaversSystem newSystem = null;
    // The duplicate check goes through getSystem, so an existing system is opened, which can
    // create its missing subdirectories, before the exception is thrown.
    if (getSystem(name) != null) {
      throw new FlaversSystemException("Cannot create system, "
                                       + name
                                       + ": System already exists."
                                       );
    } else {
      // Passing true makes FlaversSystem create the directory and throw if it already exists.
      newSystem = createFlaversSystem(getSystemsDirectory(), name, true);
    }
    return newSystem;
  }

  public SystemInterface
  getSystem(String name)
    throws FlaversSystemException
  {
    Vector systems = getSystems();
    for (int i = 0; i < systems.size(); i++) {
      String currentSystem = (String) systems.elementAt(i);
      // Matching is exact and case-sensitive. A name with no match falls through to return null
      // rather than throwing.
      if (currentSystem.equals(name)) {
        // Passing false opens the existing directory instead of creating it.
        return createFlaversSystem(getSystemsDirectory(),
                                   currentSystem,
                                   false);
      }
    }
    return null;
  }

  public String toString() {
    return "Flavers installed in: "
      + getRootDirectory()
      ;
  }

}
