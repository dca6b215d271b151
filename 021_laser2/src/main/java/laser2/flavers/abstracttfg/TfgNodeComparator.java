package laser2.flavers.abstracttfg;

import java.util.Comparator;

/**
 * Orders nodes by ascending ID; equal IDs compare as 0, so nodes copied between graphs match their
 * originals.
 */
public class TfgNodeComparator implements Comparator {

 /**
  * Compare the specified nodes by their ID numbers.
  * @param obj1 first object to be compared.
  * @param obj2 second object to be compared.
  */
  public int compare(Object obj1, Object obj2) {
    // Non-node arguments fail with ClassCastException; null fails with NullPointerException.
    AbstractTfgNode tfgNode1 = (AbstractTfgNode)obj1;
    AbstractTfgNode tfgNode2 = (AbstractTfgNode)obj2;
    int tfgNodeID1 = tfgNode1.getID();
    int tfgNodeID2 = tfgNode2.getID();
    // Explicit comparison rather than subtraction, which could overflow for IDs of opposite sign.
    if (tfgNodeID1 < tfgNodeID2) {
      return -1;
    }
    else if (tfgNodeID1 == tfgNodeID2) {
      return 0;
    }
    else {
      return 1;
    }
  }

}
