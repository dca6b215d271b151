package laser2.flavers.ada.tfg.analysis;

import java.util.Enumeration;
import java.util.List;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.ada.mhp.AdaMhp;
import laser2.flavers.ada.mhp.AdaMhpError;
import laser2.flavers.ada.mhp.AdaTfgConversion;
import laser2.flavers.ada.tfg.AdaEdgeKinds;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.AdaTfgNode;
import laser2.graph.tfg.TfgInterface;

/**
 * A simple (naive) MIP graph builder which adds an edge from every node
 * to every node in its MHP set.
 */
public class AllEdgesMIPStrategy implements MIPStrategyInterface
{

  private transient AdaTfg tfg_ = null;
  private transient AdaMhp mhp_ = null;

  /**
   * no arguments may be given
   */
  public synchronized void solveAndAdd(TfgInterface tfg,
                                       Object[] args)
    throws AdaMhpError, AbstractTfgException
  {
    // Checked before anything else, so a graph that already has MIP edges is left unchanged and
    // gains no duplicate edges.
    if (((AdaTfg)tfg).doneMIPEdges())
      throw new AbstractTfgException("The TFG already has MIP edges.");
    
    if (args.length > 0)
      throw new AdaMhpError("There should be no arguments specified.");

    tfg_ = (AdaTfg)tfg;
    mhp_ = null;
    // The nodes added here are the only ones removed at line 46, so the MHP solver must see the
    // graph that includes them.
    List newNodes = AdaTfgConversion.addTfgNodes(tfg_);

    // Must run before addMIPEdges, which reads the sets in mhp_ and would otherwise dereference
    // null.
    try
    {
      solve();
      addMIPEdges();
    }
    finally
    {
      AdaTfgConversion.removeTfgNodes(tfg_, newNodes);
    }

    // Dropping both references lets the graph and solver be collected between calls; nothing reads
    // them outside solveAndAdd.
    tfg_ = null;
    mhp_ = null;
  }


  /** compute the MHP set for all nodes in the TFG */
  private synchronized void solve()
    throws AdaMhpError
  {
    mhp_ = new AdaMhp(tfg_);
    mhp_.solve();
  }

  /** create May Immediately Precede (MIP) edges in the TFG */
  private synchronized void addMIPEdges()
    throws AbstractTfgException
  {
    AdaTfgNode sourceNode;
    AdaTfgNode destNode;

    Enumeration destNodes;
    Enumeration tfgNodes = tfg_.getAllNodes();
    while( tfgNodes.hasMoreElements() )
    {
      sourceNode = (AdaTfgNode)tfgNodes.nextElement();

      // The MHP sets are indexed by node ID, so every node ID must be below the length of the
      // array the solver built.
      destNodes = mhp_.getSets()[sourceNode.getID()].memberGraphNodes();
      while (destNodes.hasMoreElements())
      {
        destNode = (AdaTfgNode)destNodes.nextElement();
        sourceNode.createEdge(AdaEdgeKinds.MIP, destNode);
      }
    }
  }
}
