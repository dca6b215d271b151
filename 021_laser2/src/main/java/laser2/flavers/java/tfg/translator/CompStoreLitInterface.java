package laser2.flavers.java.tfg.translator;

import java.util.List;

/** Interface for component store values during store transformation.  Store transformation
 *  will operate on values at the level of CompStoreLitInterface.  CompStoreLitInterface's
 *  contain StoreLits of different concerns.  The StoreLits contained in a
 *  CompStoreLitInterface may themselves be PrimStoreLits or CompStoreLits
 *  allowing this arrangement to be hierarchical.
 *  
 *  The StoreLits associated with a CompStoreLit are accessed by position.
 *  
 *  @see AbstractCompStoreLit
 *  
 */

public interface CompStoreLitInterface extends StoreLitInterface {

  /** Method adds a new StoreLit to the CompStoreLitInterface.
   *  
   *  @param storeLit the StoreLit to be added.
   *
   *  Once a CompStoreLit contains a StoreLit, you should use getStoreLit() to access
   *  and setStoreLit() to change the StoreLit.
   */
  public void addStoreLit(StoreLitInterface storeLit);


  /** Method returns the StoreLit of a specified position in the current CompStoreLitInterface.
   *  
   *  @param pos the position of the StoreLit.
   *  
   *  @return the StoreLit at that position.
   */
  public StoreLitInterface getStoreLit(int pos);


  /** Method sets a new StoreLit to a specified position in a CompStoreLit.
   *  
   *  @param pos the position for the StoreLit.
   *  @param storeLit the new StoreLit.
   *  
   *  This method will set a StoreLit at a specific position (index) in a CompStoreLit.
   */
  public void setStoreLit(int pos, StoreLitInterface storeLit);


  /** Method returns a List containing all StoreLits from the CompStoreLitInterface.
   *  
   *  @return all StoreLits from the CompStoreLitInterface.
   *  
   *  This method will retrieve all of the StoreLits contained by the CompStoreLit.
   */
  public List getStoreLits();


} // CompStoreLitInterface
