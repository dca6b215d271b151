package laser2.flavers.system;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 *
 * Instances of this class correspond to flavers systems. The system
 * directory contains the following subdirectories, which are created
 * when missing:<p>
 *
 * <ul>
 * <li> SOURCE_DIRECTORY
 * <li> PROPERTY_DIRECTORY
 * <li> CONSTRAINT_DIRECTORY
 * <li> ARTIFACT_DIRECTORY
 * <li> REPOSITORY_DIRECTORY
 * <li> TEST_CASE_DIRECTORY
 * </ul>
 */

public class FlaversSystem
  implements SystemInterface {

  /**
   * The name of the system directory that contains various types of files
   * relevant for system development (e.g., SRB
   * files).
   */
  public static final String ARTIFACT_DIRECTORY = "artifacts";

  /**
   * The name of the system directory that contains constraints
   * (e.g., C-IND relations).
   */
  public static final String CONSTRAINT_DIRECTORY = "constraints";

  /**
   * The name of the system directory that contains properties
   * (e.g., CIDs).
   */
  public static final String PROPERTY_DIRECTORY = "properties";

  /**
   * The name of the system directory that contains code repository files.
   */
  public static final String REPOSITORY_DIRECTORY = "repository";

  /**
   * The name of the system directory containing source code files.
   */
  public static final String SOURCE_DIRECTORY = "source";

  /**
   * The name of the system directory that contains test cases (e.g., individual test feature tokens).
   */
  public static final String TEST_CASE_DIRECTORY = "tests";

  //
  // Class data members
  //

  /**
   * The list of directories to be created for a project's system directory.
   */
  protected static List directories_ = null;

  /**
   * The system-dependent file separator, taken from the system property
   * <code>file.separator</code>. On UNIX systems, the value of this field is
   * <code>"/"</code>; on Microsoft Windows systems it is <code>"\\"</code>.
   */
  public static final String FS = System.getProperty("file.separator");

  //
  // Instance data members
  //

  /**
   * The directory in which the system directory resides.
   */
  private String path_;

  /**
   * The name of the system.
   */
  private String name_;

  //
  // Constructors
  //

  private void init(String path,
                    String name,
		    boolean create
		    )
    throws FlaversSystemException
  {
    File system_directory = null;

    // A null path means the current working directory.
    if (path == null) {
      path = ".";                    // Use current directory as default.
    }

    if (name == null || name.equals("")) {
      throw new FlaversSystemException("System name must be specified.");
    }

    system_directory = new File(path, name);
    // mkdirs here, so missing parent directories of path are created too.
    if (create) {
      if (system_directory.exists()) {
        throw new FlaversSystemException("Cannot create " 
                                        + system_directory.getPath()
                                        + " directory."
                                        + " It already exists.");
      } else if (!system_directory.mkdirs()) {
        throw new FlaversSystemException("Cannot create " 
                                         + system_directory.getPath()
                                         + " directory.");
      }

    // Creates each standard subdirectory from getDirectories; one that already exists is kept as
    // is.
    Iterator directoriesItr = getDirectories().iterator();
    while (directoriesItr.hasNext()) {
      File new_directory = new File(system_directory, (String) directoriesItr.next());
      if (!new_directory.exists()) {
        if (!new_directory.mkdirs()) {
          throw new FlaversSystemException("Cannot create " 
                                           + new_directory.getPath()
                                           + " directory.");
        }
      }
    }
    } else { // !create
     if (!system_directory.exists()) {
       throw new FlaversSystemException("Cannot open " 
                                        + system_directory.getPath()
                                        + " directory."
                                        + " It doesn't exist.");
       }
    // Opening also repairs the layout: missing standard subdirectories are created, so an open can
    // change the disk.
    Iterator directoriesItr = getDirectories().iterator();
    while (directoriesItr.hasNext()) {
      File new_directory = new File(system_directory, (String) directoriesItr.next());
      if (!new_directory.exists()) {
        if (!new_directory.mkdirs()) {
          throw new FlaversSystemException("Cannot create " 
                                           + new_directory.getPath()
                                           + " directory.");
        }
      }
    }
    }
    // Now we've created all the directories, set the state variables.
    path_ = path;
    // Set only after every directory step succeeded, so a constructed object always refers to a
    // complete layout.
    name_ = name;
  }

  public FlaversSystem(String path, String name, boolean create)
    throws FlaversSystemException
  {
    init(path, name, create);
  }


  /**
   * Subclasses can override this to add to or change the standard subdirectory list.
   */
  protected List createDirectories()
  {
    List directories = new ArrayList();
    directories.add(ARTIFACT_DIRECTORY);
    directories.add(CONSTRAINT_DIRECTORY);
    directories.add(PROPERTY_DIRECTORY);
    directories.add(REPOSITORY_DIRECTORY);
    directories.add(SOURCE_DIRECTORY);
    directories.add(TEST_CASE_DIRECTORY);
    return directories;
  }

  public List getDirectories(){
    // Built once and shared through a static field by base-class instances; a subclass instance
    // builds its own list from its createDirectories on each call. This
    // lazy check is not synchronized.
    if (getClass() != FlaversSystem.class) {
      return Collections.unmodifiableList(createDirectories());
    }
    if(directories_ == null) {
      // Wrapped as unmodifiable so callers cannot change the shared list.
      directories_ = Collections.unmodifiableList(createDirectories());
    }
    return directories_;
  }


  //
  // Public instance methods
  //

  public String getPath() {
    return path_;
  }

  public String getName() {
    return name_;
  }

  /**
   * For example, path "." and name "demo" give "./demo".
   */
  public String getSystemDirectory(){
    return getPath()
      + FS
      + getName()
      ;
  }

  private Vector getFiles(String directoryName) {
    File directory = new File(getSystemDirectory()
                              + FS
                              + directoryName) ;
    // list returns null if the subdirectory is missing, and the loop would then throw
    // NullPointerException.
    String[] list = directory.list();
    Vector files = new Vector(); 
    for (int i = 0; i < list.length; i++) {
  	  File currentFile = new File(directory,list[i]);
      // Only plain files are returned, as bare names; nested directories are skipped.
      if(currentFile.isFile()) {
        files.addElement(list[i]);
      }
    }
    return files;
  }


  public List getSources(){
    return getFiles(SOURCE_DIRECTORY);
  }

  public List getProperties(){
    return getFiles(PROPERTY_DIRECTORY);
  }

  public List getConstraints(){
    return getFiles(CONSTRAINT_DIRECTORY);
  }

  public List getTestCases(){
    return getFiles(TEST_CASE_DIRECTORY);
  }

  public List getArtifacts(){
    return getFiles(ARTIFACT_DIRECTORY);
  }

  public String toString() {
    return this.getName();
  }
}
