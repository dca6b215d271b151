package laser2.flavers.abstracttfg.refine;

import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.TreeSet;
import java.util.Vector;

import laser2.flavers.abstracttfg.AbstractTask;
import laser2.flavers.abstracttfg.AbstractTfg;
import laser2.flavers.abstracttfg.AbstractTfgException;
import laser2.flavers.abstracttfg.AbstractTfgNode;
import laser2.flavers.abstracttfg.TfgNodeComparator;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphException;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.RefinementPolicy;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgException;

/**
* This is a partial implementation of structural refinement policy, where the
* tau nodes to be modeled are determined by a separate oracle (isToBeKept).
* 
* In this implementation of structural refinement policy, nodes will be
* modeled when they satisfy one of the following requirements:
* - The node is an initial or final node.
* - The node is not a tau node.
* - The node is a task start node or task exit node.
* - The oracle decides that the node is to be kept.
*/
public abstract class AbstractStructuralRefinementPolicy implements RefinementPolicy
{  
   /**
   * The abstraction to be refined.
   */
   protected transient AbstractTfg oldTfg;
   
   /**
   * The refined abstraction.
   */
   protected transient AbstractTfg newTfg;
      
   /**
   * Index: node ID -- value: is node to be modeled
   */
   protected transient boolean[] toBeKept;
   
   /**
   * Index: node ID -- value: a tree set of predecessor nodes
   */
   protected transient TreeSet[] preds;
   
   /**
   * Index: node ID -- value: a tree set of successor nodes
   */
   protected transient TreeSet[] succs;

   /**
   * Index: node ID -- value: a boolean that states whether the node is a task
   * start node.
   */
   protected transient boolean[] isTaskStart;

   /**
   * Index: node ID -- value: a boolean that states whether the node is a task
   * exit node.
   */
   protected transient boolean[] isTaskExit;

   /**
    * Shared by the constructor and initialize(); both TFGs must be non-null, and nothing else is
    * reset here.
    */
   private void init( AbstractTfg oldTfg, AbstractTfg newTfg )
      throws AbstractTfgException
   {
      if( oldTfg == null )
         throw new AbstractTfgException( "Tfg in StructuralRefinementPolicy "+
            " constructor cannot be null." );
      
      if( newTfg == null )
         throw new AbstractTfgException( "Refined Tfg in "+
            "StructuralRefinementPolicy constructor cannot be null." );

      this.oldTfg = oldTfg;
      this.newTfg = newTfg;      
   }

   /**
   * Creates an uninitialized policy.
   */
   protected AbstractStructuralRefinementPolicy()
   {
   }

   /**
   * Creates a policy for the given tfgs.
   * @param oldTfg old tfg (TFG with full detail).
   * @param newTfg new tfg (TFG with abstracted detail).
   */
   protected AbstractStructuralRefinementPolicy( AbstractTfg oldTfg,
      AbstractTfg newTfg ) throws AbstractTfgException
   {
      this();
      init( oldTfg, newTfg );
   }
   
   
   /**
   * Takes care of initialization task by delegating the task to a
   * method that is also used by the constructor with arguments.
   * @param oldGraph is the old graph to be refined
   * @param newGraph is the new graph after refinement
   * @param args is an array of the arguments needed by the policy
   * @throws AbstractTfgException if oldGraph or newGraph is null, or
   *    if args isn't null and args.length != 0
   */
   public void initialize(GraphInterface oldGraph, GraphInterface newGraph, Object[] args)
      throws AbstractTfgException
   {
      // The policy takes no arguments; null and an empty array are both accepted.
      if( args != null && args.length > 0 )
         throw new AbstractTfgException( "AbstractStructuralRefinementPolicy requires no arguments." );

      init( (AbstractTfg)oldGraph, (AbstractTfg)newGraph );
   }
 
   
   
   /**
   * This method should be performed before the actual refinement step starts. 
   */
   public void checkPrerequisite()
      throws TfgException
   {
      // Refinement is refused once MIP edges exist in the old TFG.
      if( oldTfg.doneMIPEdges() )
         throw new AbstractTfgException( "The TFG cannot have MIP edges." );
         
      oldTfg.copyGraphAttributes( newTfg );
      newTfg.setName( oldTfg.getName() + "_struct" );

      // Every node starts as kept; node IDs must fill 0..numberOfNodes()-1, and an ID outside that
      // range becomes an AbstractTfgException.
      toBeKept = new boolean[ oldTfg.numberOfNodes() ];
      
      Enumeration tfgNodes = oldTfg.getAllNodes();
      while( tfgNodes.hasMoreElements() ) {
         AbstractTfgNode node = (AbstractTfgNode)tfgNodes.nextElement();
         try {
            toBeKept[node.getID()] = true;
         } catch( ArrayIndexOutOfBoundsException e ) {
            throw new AbstractTfgException( "Tfg does not have node with IDs " +
               "in the range 0..(|TfgNodes|-1).", e );
         }
      }   
      
      // Must run after all nodes are marked kept, because the neighbour walks in computeToBeKept
      // read toBeKept.
      computeToBeKept();
   }
   
   /**
    * Nodes are ordered and deduplicated by TfgNodeComparator, so a node reached twice is stored
    * once.
    */
   protected TreeSet createSet( Enumeration tfgNodesEnum )
   {
      TreeSet tfgNodesSet = new TreeSet( new TfgNodeComparator() );
      while( tfgNodesEnum.hasMoreElements() ) {
         AbstractTfgNode tfgNode = (AbstractTfgNode)tfgNodesEnum.nextElement();
         tfgNodesSet.add( tfgNode );
      }
      return tfgNodesSet;
   }      
   
   
   
   /**
   * Precomputes the set of nodes to keep before removing nodes.
   */
   protected void computeToBeKept()
   {
      // Decides which tau nodes are dropped and rewires the preds/succs sets and the task
      // start/exit flags to bypass them.
      Vector tauNodes = new Vector();
      
      preds = new TreeSet[ oldTfg.numberOfNodes() ];
      succs = new TreeSet[ oldTfg.numberOfNodes() ];
      isTaskStart = new boolean[ oldTfg.numberOfNodes() ];
      isTaskExit  = new boolean[ oldTfg.numberOfNodes() ];

      Enumeration tfgNodes = oldTfg.getAllNodes();
      while( tfgNodes.hasMoreElements() ) {
         AbstractTfgNode tfgNode = (AbstractTfgNode)tfgNodes.nextElement();
         initializeNode( tfgNode );                
          // Initial and final nodes are never removal candidates, even when they are tau nodes.
          if( !tfgNode.isInitialNode() &&
            !tfgNode.isFinalNode() &&
            tfgNode.isTau() )
           tauNodes.addElement( tfgNode );
      }

      Enumeration allTasks = oldTfg.getTasks();
      while( allTasks.hasMoreElements() ) {
         TaskInterface currentTask = (TaskInterface)allTasks.nextElement();
         // Task start and exit nodes are flagged before any removal, so the loop below never
         // removes them.
         isTaskStart[ currentTask.getStartNode().getID() ] = true;
         isTaskExit [ currentTask.getExitNode().getID() ] = true;
      }

      // tau nodes with fewer predecessor-successor combinations come first
      Collections.sort( tauNodes,
         new Comparator() {
            // Orders by predecessors times successors in the old TFG, e.g. 2 preds and 3 succs
            // gives 6. The sort runs once, so later removals do not reorder the list.
            public int compare( Object first, Object second )
            {
               AbstractTfgNode nodeA = (AbstractTfgNode)first;
               AbstractTfgNode nodeB = (AbstractTfgNode)second;
               
               return
                  (nodeA.numberOfPredecessors()*nodeA.numberOfSuccessors()) -
                  (nodeB.numberOfPredecessors()*nodeB.numberOfSuccessors());
            }
         }
      );

      
      tfgNodes = tauNodes.elements();
      while( tfgNodes.hasMoreElements() ) {
         AbstractTfgNode tfgNode = (AbstractTfgNode)tfgNodes.nextElement();
         int nodeID = tfgNode.getID();
         // The oracle is asked here, in sorted order, so it can see earlier removals reflected in
         // toBeKept and in the subclass state.
         if( !tfgNode.isInitialNode() &&
            !tfgNode.isFinalNode() &&
            tfgNode.isTau() &&
            !isTaskStart[nodeID] &&
            !isTaskExit[nodeID] &&
            !isToBeKept( tfgNode ) ) {
            
            // Cleared before the walks below, so later walks from other nodes pass through this
            // node instead of stopping at it.
            toBeKept[ nodeID ] = false;                  
            
            // Returns the nearest kept, initial or final predecessors, skipping over nodes already
            // removed.
            Enumeration predNodes = getPreviousNodes( tfgNode );
            while( predNodes.hasMoreElements() )
            {
               AbstractTfgNode pred = (AbstractTfgNode)predNodes.nextElement();
               int predID = pred.getID();
               
               // removes the reference to this node, because it will be
               // removed
               succs[predID].remove( tfgNode );
               
               // adds to the precedent nodes the successors of this node
               succs[predID].addAll( succs[nodeID] );
               
               // Called after the succs set of pred has been updated for this removal.
               updatePreviousNode( tfgNode, pred );
            }

            Enumeration succNodes = getNextNodes( tfgNode );
            while( succNodes.hasMoreElements() )
            {
               AbstractTfgNode succ = (AbstractTfgNode)succNodes.nextElement();
               int succID = succ.getID();
               
               // removes the reference to this node, because it will be
               // removed
               preds[succID].remove( tfgNode );

               // adds to the successor nodes the predecessors of this node
               preds[succID].addAll( preds[nodeID] );

               updateNextNode( tfgNode, succ );
            }            
         }
      }
      
      // moves the start and exit of each task to the nodes chosen by
      // getStartNode and getExitNode; the original start and exit nodes
      // are then no longer kept
      
      allTasks = oldTfg.getTasks();
      // Runs after all removals, so getStartNode and getExitNode can pick nodes based on the final
      // toBeKept.
      while( allTasks.hasMoreElements() ) {
         TaskInterface currentTask = (TaskInterface)allTasks.nextElement();
         GraphNodeInterface startNode = currentTask.getStartNode();
         GraphNodeInterface modeledStartNode = getStartNode( currentTask );
         if( startNode != modeledStartNode )
         {
            toBeKept[ startNode.getID() ] = false;
            isTaskStart[ startNode.getID() ] = false;
            // The new flag makes copyNode install the chosen node as the start of its task in the
            // new TFG.
            isTaskStart[ modeledStartNode.getID() ] = true;
         }

         GraphNodeInterface exitNode = currentTask.getExitNode();
         GraphNodeInterface modeledExitNode = getExitNode( currentTask );
         if( exitNode != modeledExitNode )
         {
            toBeKept[ exitNode.getID() ] = false;
            isTaskExit[ exitNode.getID() ] = false;
            isTaskExit[ modeledExitNode.getID() ] = true;
         }
      }
   }
   
   /**
    * Runs for every node before any removal, so each set starts as the direct neighbours in the
    * old TFG.
    */
   protected void initializeNode( AbstractTfgNode tfgNode )
   {
      
      // creating the set contents for the nodes 
      int nodeID = tfgNode.getID();        
      
      preds[nodeID] = createSet( tfgNode.getPredecessorNodes() );
      succs[nodeID] = createSet( tfgNode.getSuccessorNodes() );
      isTaskStart[nodeID] = false;
      isTaskExit [nodeID] = false;   
      
   }
   
      
   /**
   * Gets the start node.
   */
   protected abstract GraphNodeInterface getStartNode( TaskInterface task );
   
   /**
   * Gets the exit node.
   */
   protected abstract GraphNodeInterface getExitNode( TaskInterface task );
   
   /**
   * Decides if the old node should be kept in the new tfg as a copy of
   * itself or otherwise eliminate its effect.
   */
   protected abstract boolean isToBeKept( AbstractTfgNode tfgNode );


   /**
   * Given a previous node in the old tfg, this method should be called
   * when the current node should be eliminated in the new Tfg.  The method
   * will possibly update the state of previousNode.
   *
   * @param node is the node that is to be removed
   * @param previousNode is the previous node in the old tfg
   */
   protected abstract void updatePreviousNode( AbstractTfgNode node,
     AbstractTfgNode previousNode );

   /**
   * Given a next node in the old tfg, this method should be called
   * when the current node should be eliminated in the new Tfg.  The method
   * will possibly update the state of nextNode.
   *
   * @param node is the node that is to be removed
   * @param nextNode is the next node in the old tfg
   */
   protected abstract void updateNextNode( AbstractTfgNode node,
      AbstractTfgNode nextNode );

         
   /**
   * Returns the list of nodes to which the given node must transfer
   * control.  This method is used for creating the nodes of the new tfg.
   *
   * @param node is the node in the old tfg, from which we would like to get
   *    the nodes to which control can be passed
   */ 
   protected Enumeration getNextNodes( GraphNodeInterface node )
   {
      // Depth-first walk over successors. Nodes not kept are passed through, kept nodes and
      // initial or final nodes end the path, and visited stops cycles.
      Vector nextNodes = new Vector();
      Stack worklist = new Stack();
      Hashtable visited = new Hashtable();
     
      worklist.push( new SuccessorNodeEnumeration( node.getSuccessorEdges() ) );
      
      while( !worklist.isEmpty() )
      {
         Enumeration nodeEnum = (Enumeration)worklist.pop();
                     
         while( nodeEnum.hasMoreElements() )
         {
            GraphNodeInterface nextNode = (GraphNodeInterface)nodeEnum.nextElement();
            
            if( visited.containsKey( nextNode ) )
               continue;
            
            visited.put( nextNode, nextNode );
            
            if( toBeKept [nextNode.getID()] )
               nextNodes.addElement( nextNode );
            else
            if( nextNode.isFinalNode() || nextNode.isInitialNode() )
               nextNodes.addElement( nextNode );
            else
               worklist.push( new SuccessorNodeEnumeration( nextNode.getSuccessorEdges() ) );
         }               
      }

      // Each node appears at most once, in the order it was found; the start node itself can
      // appear only if a cycle returns to it.
      return nextNodes.elements();
   }
   
   /**
   * Returns the list of nodes from which the given node can receive
   * control.  This method is used for creating the nodes of the new tfg.
   *
   * @param node is the node in the old tfg, for which we would like to get
   *    the nodes from which control can be received
   */ 
   protected Enumeration getPreviousNodes( GraphNodeInterface node )
   {
      Vector previousNodes = new Vector();
      Stack worklist = new Stack();
      Hashtable visited = new Hashtable();
     
      worklist.push( new PredecessorNodeEnumeration( node.getPredecessorEdges() ) );
      
      while( !worklist.isEmpty() )
      {
         Enumeration nodeEnum = (Enumeration)worklist.pop();
                     
         while( nodeEnum.hasMoreElements() )
         {
            GraphNodeInterface previousNode = (GraphNodeInterface)nodeEnum.nextElement();
            
            if( visited.containsKey( previousNode ) )
               continue;
            
            visited.put( previousNode, previousNode );
            
            if( toBeKept [previousNode.getID()] )
               previousNodes.addElement( previousNode );
            else
            if( previousNode.isFinalNode() || previousNode.isInitialNode() )
               previousNodes.addElement( previousNode );
            else
               worklist.push( new PredecessorNodeEnumeration( previousNode.getPredecessorEdges() ) );
         }               
      }

      return previousNodes.elements();      
   }
   
   /**
    * Valid only between checkPrerequisite and checkPostrequisite, while toBeKept is set.
    */
   public boolean toBeModeled( GraphNodeInterface node )
      throws AbstractTfgException
   {
      if( node.getGraph() != oldTfg )
         throw new AbstractTfgException( "Called toBeModeled "+
            "on node " + node + " which is not in tfg " +
            oldTfg);

      return toBeKept[node.getID()];
   }      
   
   
   /**
   * Copies an old node into the new tfg and returns the new copy.  If the
   * old node is marked as a task start or exit node, the copy becomes the
   * start or exit node of its task.
   *
   * @param srcNode is a node in the old tfg
   */
   public GraphNodeInterface copyNode( GraphNodeInterface srcNode )
      throws GraphException
   {
      // The copy belongs to newTfg, and its task is taken from the copy, so that task must already
      // exist in the new TFG.
      AbstractTfgNode oldNode = (AbstractTfgNode) srcNode;   
      AbstractTfgNode newNode = oldNode.copy( newTfg );
         
      if( isTaskStart[oldNode.getID()] )
      {
         // A task start node is assumed to be a LocalNodeInterface; any other type fails this
         // cast.
         LocalNodeInterface localNode = (LocalNodeInterface)newNode;
         AbstractTask newTask = (AbstractTask)localNode.getTask();
         newTask.setStartNode( localNode );
      }

      if( isTaskExit[oldNode.getID()] )
      {
         LocalNodeInterface localNode = (LocalNodeInterface)newNode;
         AbstractTask newTask = (AbstractTask)localNode.getTask();
         newTask.setExitNode( localNode );
      }

      return newNode;
   }
   
   
   /**
   * Creates a control flow edge from srcNode to destNode.
   *
   * @param srcNode is the source node
   * @param destNode is the destination node
   */
   public GraphEdgeInterface createEdge( GraphNodeInterface srcNode, GraphNodeInterface destNode )
      throws GraphException
   {
      AbstractTfgNode fromNode = (AbstractTfgNode)srcNode;
      AbstractTfgNode toNode = (AbstractTfgNode)destNode;
      
      return fromNode.createCFSuccessorEdge( toNode );
   }
   
   /**
   * Releases the memory useful only during the refinement step and
   * reindexes the new tfg.
   */
   public void checkPostrequisite( Hashtable oldToNewMapping )
      throws AbstractTfgException
   {
      // After this, toBeModeled and copyNode can no longer be used, since they index these arrays.
      toBeKept = null;
      preds = null;
      succs = null;
      isTaskStart = null;
      isTaskExit = null;
      // Reindexing comes last, after every node and edge has been created in the new TFG.
      newTfg.reindex();   

   }
   
}
