/*
 * Maps node-kind names to integer IDs and back, where each ID is the index of its name in the
 * table, so the five constants must follow the array order. Name lookup ignores case, and unknown
 * names or IDs throw AbstractTfgException.
 */
package laser2.flavers.java.tfg;

import laser2.flavers.abstracttfg.AbstractTfgException;

public class JavaNodeKinds {


  private static final String [] nodeKinds = 
    { 
        "Initial", "Final", "Local", "Lock", "Thread"
    };

  public static final int INITIAL = 0;
  public static final int FINAL = 1;
  public static final int LOCAL = 2;
  public static final int LOCK = 3;
  public static final int THREAD = 4;

  public JavaNodeKinds() { }

  static public int getNodeKindID(String nodekind)
    throws AbstractTfgException{

    for(int i = 0; i < nodeKinds.length; ++i)
    {
        // A null name never matches, because equalsIgnoreCase(null) is false, so it reaches the
        // throw.
        if (nodeKinds[i].equalsIgnoreCase(nodekind))
            return i;
    }

    throw new AbstractTfgException("Unknown node kind: " + nodekind);
  }

  static public String getNodeKindName(int nodekind)
    throws AbstractTfgException{

    if (nodekind >= 0 && nodekind <= nodeKinds.length - 1)
    {
        return nodeKinds[nodekind];
    }

    throw new AbstractTfgException("Unknown node kind: " + nodekind);
  }
}
