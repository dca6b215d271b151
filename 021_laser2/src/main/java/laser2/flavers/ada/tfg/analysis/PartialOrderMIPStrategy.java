package laser2.flavers.ada.tfg.analysis;

import java.util.Enumeration;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Stack;

import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.MIPStrategyInterface;
import laser2.flavers.ada.mhp.AdaMhp;
import laser2.flavers.ada.mhp.AdaMhpError;
import laser2.flavers.ada.mhp.AdaTfgConversion;
import laser2.flavers.ada.tfg.AdaEdgeKinds;
import laser2.flavers.ada.tfg.AdaTfg;
import laser2.flavers.ada.tfg.AdaTfgNode;
import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.ada.tfg.LocalNode;
import laser2.graph.NodeSet;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;

/**
 * A MIP graph builder implemented via the Ada MHP solver.
 * This class relies on the Ada MHP solver and uses MHP reducible
 * labels to restrict the MIP edges to marked destination nodes.
 */
public class PartialOrderMIPStrategy implements MIPStrategyInterface
{
  private transient List fsas_ = null;
  private transient AdaTfg tfg_ = null;
  private transient AdaMhp mhp_ = null;
  private transient MHPReducibleFinder mhpf_ = null;
  private transient boolean[] compred_ = null;
  private transient boolean[] marked_ = null;

  /**
   * arguments must hold the list of FSAs as the only element.
   */
  public synchronized void solveAndAdd(TfgInterface tfg,
                                       Object[] args)
    throws AdaMhpError, TfgException
  {
    List fsas = null;

    if (((AdaTfg)tfg).doneMIPEdges())
      throw new AbstractTfgException("The TFG already has MIP edges.");
    
    // Exactly one argument is accepted, and it must be a List, otherwise the cast below throws
    // ClassCastException.
    if (args.length != 1)
      throw new AbstractTfgException("The FSAs must be provided as the only argument.");

    fsas = (List)args[0];

    reinit(tfg, fsas);
    // Nodes are added before solve(), so the marking and predecessor arrays are sized to include
    // them.
    List newNodes = AdaTfgConversion.addTfgNodes(tfg_);

    try
    {
      solve();
      addMIPEdges();
    }
    finally
    {
      AdaTfgConversion.removeTfgNodes(tfg_, newNodes);
    }

    cleanup();
  }

  private void reinit(TfgInterface tfg, List fsas)
  {
    tfg_ = (AdaTfg)tfg;
    fsas_ = fsas;
    mhp_ = null;
    mhpf_ = null;
    compred_ = null;
    marked_ = null;
  }

  private void cleanup()
  {
    reinit(null, null);
  }

  /** setup the MHP reductions marking and compute the MHP set on the
      resulting graph */
  private synchronized void solve()
    throws AdaMhpError, TfgException
  {
    // Order matters: marking needs the finder, and the DestinationNodeEnumeration reads marked_,
    // compred_ and mhp_, so all three must exist before addMIPEdges.
    mhpf_ = new MHPReducibleFinder(tfg_, fsas_);
    marked_ = getMarkedNodes();
    compred_ = getComAndFinalPredecessors();
    mhp_ = new AdaMhp(tfg_);
    mhp_.solve();
  }

  /** create May Immediately Precede (MIP) edges in the TFG */
  private synchronized void addMIPEdges()
    throws TfgException
  {
    AdaTfgNode sourceNode;
    AdaTfgNode destNode;

    Enumeration tfgNodes = tfg_.getAllNodes();
    while( tfgNodes.hasMoreElements() )
    {
      sourceNode = (AdaTfgNode)tfgNodes.nextElement();
      Enumeration destNodes = new DestinationNodeEnumeration(sourceNode);
      while (destNodes.hasMoreElements())
      {
        destNode = (AdaTfgNode)destNodes.nextElement();
        sourceNode.createEdge(AdaEdgeKinds.MIP, destNode);
      }
    }
  }

  /** 
   * Return the set of non-tau nodes which precede some Com node or
   * Final node, either directly or through tau nodes.
   */
  private boolean[] getComAndFinalPredecessors() throws TfgException
  {
    // Indexed by node ID; numberOfNodes must exceed every ID present.
    boolean[] compred = new boolean[tfg_.numberOfNodes()];
    // visited is shared across all starting nodes, so each node is expanded at most once overall;
    // a non-tau node reached first from one Com or final node is not revisited from another, which
    // is fine because it is already flagged.
    boolean[] visited = new boolean[tfg_.numberOfNodes()];
    for (int i = 0; i < tfg_.numberOfNodes(); i++)
    {
      compred[i] = false;
      visited[i] = false;
    }

    Enumeration allNodes = tfg_.getAllNodes();
    while (allNodes.hasMoreElements())
    {
      AdaTfgNode node = (AdaTfgNode)allNodes.nextElement();

      if (!(node instanceof ComNode) &&
          !(node.isFinalNode()))
        continue;

      Stack worklist = new Stack();
      // Walks backwards through tau nodes only; the first non-tau node on each path is flagged and
      // the walk stops there.
      for (worklist.push(node.getPredecessorNodes());
           !worklist.isEmpty();)
      {
        Enumeration prevNodes = (Enumeration)worklist.pop();
        while (prevNodes.hasMoreElements())
        {
          AdaTfgNode prevNode = (AdaTfgNode)prevNodes.nextElement();
          if (!visited[prevNode.getID()])
          {
            visited[prevNode.getID()] = true;
            if (prevNode.isTau())
              worklist.push(prevNode.getPredecessorNodes());
            else
              compred[prevNode.getID()] = true;
          }
        }
      }
    }

    return compred;
  }

  /** 
   * Return the set of nodes which are markable: the first non-tau
   * task successors of the initial node and of every node whose
   * label is not MHP reducible.
   */
  private boolean[] getMarkedNodes() throws TfgException
  {
    boolean[] marked = new boolean[tfg_.numberOfNodes()];
    // Kept per task and shared across start nodes, so a node is expanded at most once per task;
    // marking only ever adds nodes.
    boolean[][] visited = new boolean[tfg_.numberOfTasks()][tfg_.numberOfNodes()];
    for (int i = 0; i < tfg_.numberOfNodes(); i++)
    {
      marked[i] = false;
    }
      
    Enumeration allNodes = tfg_.getAllNodes();
    while (allNodes.hasMoreElements())
    {
      AdaTfgNode node = (AdaTfgNode)allNodes.nextElement();

      // The initial node starts a walk in every task, marking the first non-tau node of each.
      if (node.isInitialNode())
      {
        for (int i = 0; i < tfg_.numberOfTasks(); i++)
          markNodes(node, i, marked, visited[i]);
        continue;
      }
        
      if (node.isTau())
        continue;
        
      if (mhpf_.isMHPReducible(node.getLabel()))
        continue;

      if (node instanceof ComNode)
      {
        ComNode comNode = (ComNode)node;

        // A non-reducible Com node starts walks in both the receiving and the sending task.
        markNodes(comNode, comNode.getRcvTaskID(), marked, visited[comNode.getRcvTaskID()]);
        markNodes(comNode, comNode.getTaskID(), marked, visited[comNode.getTaskID()]);    
      }
      else
      {
        // Any non-tau, non-Com node is assumed to be a LocalNode; another kind would make this
        // cast throw.
        LocalNode localNode = (LocalNode)node;
        markNodes(localNode, localNode.getTaskID(), marked, visited[localNode.getTaskID()]);    
      }
    }

    return marked;
  }

  private void markNodes(AdaTfgNode node, int taskid, 
                         boolean[] marked, boolean[] visited)
    throws TfgException
  {
    Stack worklist = new Stack();
    // Follows successors within one task, passing through tau nodes and marking the first non-tau
    // node on each path.
    for (worklist.push(node.getTaskSuccessorNodes(taskid));
         !worklist.empty();)
    {
      Enumeration nextNodes = (Enumeration)worklist.pop();
      while (nextNodes.hasMoreElements())
      {
        AdaTfgNode nextNode = (AdaTfgNode)nextNodes.nextElement();
        if (!visited[nextNode.getID()])
        {
          visited[nextNode.getID()] = true;
          if (nextNode.isTau())
            worklist.push(nextNode.getTaskSuccessorNodes(taskid));
          else
            marked[nextNode.getID()] = true;
        }
      }
    }
  }

  class DestinationNodeEnumeration implements Enumeration
  {
    private AdaTfgNode nextNode_;
    private Enumeration destinationNodes_;

    DestinationNodeEnumeration(AdaTfgNode sourceNode)
    {
      if (sourceNode.isTau() && !(sourceNode instanceof ComNode))
      {
        destinationNodes_ = new NodeSet(tfg_).memberGraphNodes();
      }
      else if (mhpf_.isMHPReducible(sourceNode.getLabel()) && 
               !compred_[sourceNode.getID()])
      {
        destinationNodes_ = new NodeSet(tfg_).memberGraphNodes();
      }
      else
      {
        destinationNodes_ = mhp_.getSets()[sourceNode.getID()].memberGraphNodes();
      }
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

        // filter out tau nodes (but keep Com nodes) and unmarked nodes
        if ((node.isTau() && !(node instanceof ComNode)) ||
            !marked_[node.getID()])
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

  // debugging
  static private boolean trace = false;
  static void trace(Object what) { if (trace) System.out.println(what); }
}
