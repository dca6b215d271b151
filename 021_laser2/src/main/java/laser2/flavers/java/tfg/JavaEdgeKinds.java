/*
 * Maps edge-kind names to integer IDs and back, where each ID is the index of its name in the
 * table. Name lookup ignores case, and an unknown name or an out-of-range ID throws
 * AbstractTfgException.
 */
package laser2.flavers.java.tfg;

import laser2.flavers.abstracttfg.AbstractTfgException;

public class JavaEdgeKinds {


  /**
   * A name's position is its kind ID, so reordering this array changes what LOCAL and MIP mean.
   */
  private static final String [] edgeKinds = 
    { 
        "Local", "Mip"
    };

  public static final int LOCAL = 0;
  public static final int MIP = 1;

  public JavaEdgeKinds() { }

  static public int getEdgeKindID(String edgekind)
    throws AbstractTfgException{

    for(int i = 0; i < edgeKinds.length; ++i)
    {
      // For example, "mip" matches "Mip" and returns 1.
      if (edgeKinds[i].equalsIgnoreCase(edgekind))
        return i;
    }

    throw new AbstractTfgException("Unknown edge kind: " + edgekind);
  }

  static public String getEdgeKindName(int edgekind)
    throws AbstractTfgException{

    if (edgekind >= 0 && edgekind <= edgeKinds.length - 1)
    {
        return edgeKinds[edgekind];
    }

    throw new AbstractTfgException("Unknown edge kind: " + edgekind);
  }
}
