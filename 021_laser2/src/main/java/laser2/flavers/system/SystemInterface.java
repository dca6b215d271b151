package laser2.flavers.system;

import java.util.List;

/**
 *
 * Instances of this class support systems.<p>
 * 
 * Every system has the following:<p>
 * 
 * <ul>
 * <li>No lists are sorted.
 * <li> A list of property files (see <code>getProperties</code>
 * <li> A list of source files (see <code>getSources</code>
 * <li> A list of system constraints (see <code>getConstraints</code>
 * <li> A list of test cases (see <code>getTestCases</code>
 * <li> A list of artifacts (see <code>getArtifacts</code>
 * </ul>
 *
 */

public interface SystemInterface {


  /**
   * Returns the system's name.
   *
   * @return The system's name.
   */
  String  getName();

  /**
   * Returns <code>List</code>s of tokens corresponding to the system's source files.
   *
   * @return The system's source files.
   */
  List  getSources();

  /**
   * Returns <code>List</code>s of tokens corresponding to the system's property files.
   *
   * @return The system's property files.
   */
  List  getProperties();

  /**
   * Returns <code>List</code>s of tokens corresponding to the system's constraint files
   * (system constraints).
   *
   * @return The system's system constraint files.
   */
  List  getConstraints();

  /**
   * Returns <code>List</code>s of tokens corresponding to the system's test cases.
   *
   * @return The system's test cases.
   */
  List  getTestCases();

  /**
   * Returns <code>List</code>s of tokens corresponding to the systems artifact files.
   *
   * @return The system's artifacts.
   */
  List  getArtifacts();
}
