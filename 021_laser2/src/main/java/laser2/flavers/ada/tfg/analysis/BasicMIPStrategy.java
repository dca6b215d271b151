/*
 * Adds MIP edges to an Ada TFG by linking each node to the nodes in its MHP set, skipping tau
 * nodes other than Com nodes. solveAndAdd adds conversion nodes to the graph, runs AdaMhp, and
 * creates edges from every node through a DestinationNodeEnumeration. It then removes the added
 * nodes and clears the shared fields. solve must run before addMIPEdges, because the enumeration
 * reads mhp_ sets indexed by node ID.
 */
package laser2.flavers.ada.tfg.analysis;

import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.ada.mhp.AdaMhp;
import laser2.flavers.ada.mhp.AdaMhpError;
import laser2.flavers.ada.mhp.AdaTfgConversion;
import laser2.flavers.ada.tfg.AdaEdgeKinds;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.AdaTfgNode;
import laser2.flavers.ada.tfg.ComNode;
import laser2.graph.NodeSet;
import laser2.graph.tfg.TfgInterface;

/**
 * A MIP graph builder implemented via the Ada MHP solver.
 * This class simply relies on the Ada MHP solver.
 */
public class BasicMIPStrategy implements MIPStrategyInterface
{
  /**
   * Set only for the length of one solveAndAdd call, and read by the inner enumeration class.
   */
  private transient AdaTfg tfg_ = null;
  private transient AdaMhp mhp_ = null;

  /**
   * no arguments may be given
   */
  public synchronized void solveAndAdd(TfgInterface tfg,
                                       Object[] args)
    throws AdaMhpError, AbstractTfgException
  {
    // Rejecting a graph that already has MIP edges keeps edges from being added twice.
    if (((AdaTfg)tfg).doneMIPEdges())
      throw new AbstractTfgException("The TFG already has MIP edges.");

    if (args.length > 0)
      throw new AdaMhpError("There should be no arguments specified.");

    tfg_ = (AdaTfg)tfg;
    mhp_ = null;
    // The returned list is the only record of the temporary nodes, so it is kept to remove exactly
    // those nodes later.
    List newNodes = AdaTfgConversion.addTfgNodes(tfg_);

    solve();
    addMIPEdges();

    // The temporary nodes are removed only after every MIP edge has been created.
    AdaTfgConversion.removeTfgNodes(tfg_, newNodes);

    tfg_ = null;
    mhp_ = null;
  }

  private synchronized void solve()
    throws AdaMhpError
  {
    mhp_ = new AdaMhp(tfg_);
    mhp_.solve();
  }

  private synchronized void addMIPEdges()
    throws AbstractTfgException
  {
    AdaTfgNode sourceNode;
    AdaTfgNode destNode;

    Enumeration tfgNodes = tfg_.getAllNodes();
    while( tfgNodes.hasMoreElements() )
    {
      sourceNode = (AdaTfgNode)tfgNodes.nextElement();
      // Each source gets a fresh enumeration, which applies the destination filter to its
      // candidates.
      Enumeration destNodes = new DestinationNodeEnumeration(sourceNode);
      while (destNodes.hasMoreElements())
      {
        destNode = (AdaTfgNode)destNodes.nextElement();
        sourceNode.createEdge(AdaEdgeKinds.MIP, destNode);
      }
    }
  }

  /**
   * Look-ahead enumeration: nextNode_ holds the next destination that passes the filter, and null
   * means the enumeration is exhausted.
   */
  class DestinationNodeEnumeration implements Enumeration
  {
    private AdaTfgNode nextNode_;
    private Enumeration destinationNodes_;

    DestinationNodeEnumeration(AdaTfgNode sourceNode)
    {
      // A tau source that is not a Com node takes its candidates from a new NodeSet over the graph
      // instead of from the MHP result.
      if (sourceNode.isTau() && !(sourceNode instanceof ComNode))
      {
        destinationNodes_ = new NodeSet(tfg_).memberGraphNodes
();
      }
      else
      {
        // getSets is indexed by node ID, so mhp_ must have been solved on this same graph.
        destinationNodes_ = mhp_.getSets()[sourceNode.getID()].memberGraphNodes();
      }
      // Prefetching lets hasMoreElements answer without consuming input.
      nextNode_ = getNextNode();
    }

    /** return the next destination node */
    private AdaTfgNode getNextNode()
    {
      AdaTfgNode node;

      while(true)
      {
        if (!destinationNodes_.hasMoreElements())
          return null;

        node = (AdaTfgNode)destinationNodes_.nextElement();

        // filter out tau nodes, but keep Com nodes
        if (node.isTau() && !(node instanceof ComNode))
          continue;

        return node;
      }
    }

    public boolean hasMoreElements()
    {
      if (nextNode_ != null)
        return true;

      return false;
    }

    public Object nextElement()
    {
      if (nextNode_ == null)
        throw new NoSuchElementException();

      AdaTfgNode toReturn = nextNode_;
      nextNode_ = getNextNode();
      return toReturn;
    }
  }
}
