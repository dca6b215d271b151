package laser2.flavers.system;

import java.util.Vector;

/**
 *
 * Instances of this class support flavers.<p>
 * 
 * Every <code>FLAVERS</code> instance has the following:<p>
 * 
 * <ul>
 * <li> A list of systems (see <code>getSystems</code>
 * </ul>
 *
 */

public interface FlaversInterface {

  /**
   * Returns the names (String) of existing systems.
   */
  Vector getSystems();
  /**
   * Throws if a system with this name already exists.
   */
  SystemInterface  createSystem(String systemName)  throws SystemException;
  /**
   * Returns null when no system has this name.
   */
  SystemInterface  getSystem(String systemName)  throws SystemException;
}
