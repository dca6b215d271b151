package laser2.flavers.ada.cfg.refine;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;

import laser2.alphabet.Alphabet;
import laser2.alphabet.AlphabetException;
import laser2.alphabet.Label;
import laser2.cfg.CfgNode;
import laser2.cfg.annotation.Event;
import laser2.cfg.annotation.EventManager;
import laser2.flavers.ada.cfg.AdaCfg;
import laser2.flavers.ada.cfg.AdaCfgEdge;
import laser2.flavers.ada.cfg.AdaCfgException;
import laser2.flavers.ada.cfg.AdaCfgNode;
import laser2.flavers.ada.cfg.AdaStatementKinds;
import laser2.graph.GraphEdgeInterface;
import laser2.graph.GraphInterface;
import laser2.graph.GraphNodeInterface;
import laser2.graph.PredecessorNodeEnumeration;
import laser2.graph.RefinementPolicy;
import laser2.graph.SuccessorNodeEnumeration;
import laser2.graph.cfg.CfgException;

/**
 * Refinement policy that keeps nodes whose events match the alphabet, plus calls, external
 * references, rendezvous statements and, optionally, select and case statements. All other nodes
 * are summarized.
 */
public class AlphabetRefinementPolicy
  implements
    AdaStatementKinds,
    RefinementPolicy {

  //
  // Fields
  //

  private transient boolean modelSelect ;

  private transient Alphabet alphabet ;

  private transient AdaCfg oldCfg ;

  private transient AdaCfg newCfg ;

  /**
   * Cache from event label to whether it matches some alphabet label. A label is compared with the
   * alphabet only once per policy.
   */
  private transient Hashtable labelMatchingHash ;

  /**
   * The initial and final node decisions are meant to be cached. These flags are never set to true
   * in the code shown.
   */
  private transient boolean computedInitialResult = false ;

  private transient boolean initialResult ;

  private transient boolean computedFinalResult = false ;

  private transient boolean finalResult ;

  /**
   * Rejects null graphs and a null alphabet. A fresh label cache is created on every call.
   */
  private void init( AdaCfg oldCfg ,
		      AdaCfg newCfg ,
		      boolean modelSelect ,
		      Alphabet alphabet )
    throws
      AdaCfgException {

    if( oldCfg == null ) {
      throw new AdaCfgException (
	"Cfg in AlphabetRefinementPolicy cannot be null." ) ;
    }
    if( newCfg == null ) {
      throw new AdaCfgException (
	"Refined Cfg in AlphabetRefinementPolicy cannot be null." ) ;
    }
    if( alphabet == null ) {
      throw new AdaCfgException (
	"Alphabet in AlphabetRefinementPolicy cannot be null." ) ;
    }
    this.labelMatchingHash = new Hashtable() ;
    this.modelSelect = modelSelect ;
    this.alphabet = alphabet ;
    this.oldCfg = oldCfg ;
    this.newCfg = newCfg ;
  }

  public AlphabetRefinementPolicy() {
  }

  public AlphabetRefinementPolicy(boolean modelSelect,
                                   AdaCfg cfg,
                                   AdaCfg refinedCfg,
                                   Alphabet alphabet)
                    throws AdaCfgException {
    this();
    init(cfg, refinedCfg, modelSelect, alphabet);
  }

  /**
   * Initialize this refinement policy
   * <br><b>Precondition:</b>
   * <ul><li><code>oldGraph</code> is not null.
   *     <li><code>newGraph</code> is not null.
   * </ul>
   * <br><b>Postcondition:</b>
   * <ul><li>The internal state describes <code>oldGraph</code>,
   *                 <code>newGraph</code>, <code>modelSelect</code> and
   *                 the alphabet
   * </ul>
   * @param oldGraph       the graph <code>newGraph</code> is derived from.
   * @param newGraph       the graph derived from <code>oldGraph</code>
   *                       via refinement
   * @param args           a <code>Boolean</code> telling whether select and
   *                       case statements are modeled, followed by the
   *                       <code>Alphabet</code> to reduce to
   * @throws AdaCfgException if this could not be initialized
   * @see                            RefinementPolicy#checkPostrequisite
   */
  public void initialize(GraphInterface oldGraph, GraphInterface newGraph,
                         Object[] args)
    throws
      AdaCfgException {
        // These defaults are always overwritten from args below.
        Boolean modelSelect = Boolean.TRUE ;
        Alphabet alphabet = null ;

        if( (args == null) || (args.length != 2) ) {
          throw new AdaCfgException("ModelSelect and then Alphabet must both be "+
                                    "provided." ) ;
        }

        // A wrong type in either slot throws ClassCastException. A null Boolean fails when
        // unboxed.
        modelSelect = (Boolean)args[ 0 ] ;
        alphabet = (Alphabet)args[ 1 ] ;


        init( (AdaCfg)oldGraph, (AdaCfg)newGraph, modelSelect, alphabet);

      }

  /**
   * Sets the global state of the new Cfg from the old one: name, fully
   * qualified name, kind, parameters and the alphabet, which becomes the
   * intersection of the old Cfg's alphabet with the given alphabet.
   * <br><b>Precondition:</b>
   * <ul><li>The internal state contains both old and new graphs
   * </ul>
   * <br><b>Postcondition:</b>
   * <ul><li>The global state of <code>newGraph</code> is set.
   * </ul>
   * @throws CfgException if the alphabet could not be copied
   */
  public void checkPrerequisite() throws CfgException {
    // setup global information in the new CFG
    newCfg.setName(oldCfg.getName() + "_reduced");
    // The copied name gets "_reduced" appended; the fully qualified name is copied unchanged.
    newCfg.setFullyQualifiedName(oldCfg.getFullyQualifiedName());
    newCfg.setKind(oldCfg.getKind());
    for( Enumeration formalParameters = oldCfg.getParameters();
         formalParameters.hasMoreElements();
       ) {
      newCfg.addParameter(formalParameters.nextElement());
    }

    try {
      // get the alphabet from the oldCfg
      EventManager evtManager = new EventManager() ;
      Alphabet newAlphabet = evtManager.getAlphabet( oldCfg ) ;

      // get the alphabet which is the intersection of these alphabets
      newAlphabet.intersect( alphabet );

      // set the alphabet of the newCfg to this intersection
      evtManager.setAlphabet( newCfg , newAlphabet ) ;
    }
    catch( AlphabetException ae ) {
      throw new CfgException("Could not copy the alphabet.",ae);
    }

  }

  /**
   * Determine whether a given node is to be copied or summarized
   * @param   node the node to be examined
   * @return  whether <code>node</code> is to be copied or summarized
   */
  public boolean toBeModeled(GraphNodeInterface node) {
    // Initial and final nodes have their own rules, so that the reduced graph keeps at least a
    // usable path from entry to exit.
    if( node.isInitialNode() ) {
      if( computedInitialResult ) {
        return( initialResult ) ;
      } else {
        initialResult = modelInitialNode( node ) ;
        return( initialResult ) ;
      }
    } else if( node.isFinalNode() ) {
      if( computedFinalResult ) {
        return( finalResult ) ;
      } else {
        finalResult = modelFinalNode( node ) ;
        return( finalResult ) ;
      }
    } else {
      return( modelNode( node ) ) ;
    }
  }

  /**
   * Decides whether a non-terminal node survives reduction. Checks run in order: the accept-end
   * rule, alphabet events, subprogram calls, external references, select/case (if enabled), then
   * rendezvous statements.
   */
  private boolean modelNode( GraphNodeInterface node ) {

    String kind =
        ( (AdaCfgNode) node ).getNodeKind();

    // if (end accept) node has one predecessor, check predecessor statement,
    // if accept statement, then mark end accept as summarize . Otherwise, the
    // end accept is to be modeled
    if( kind.equalsIgnoreCase( "ACCEPT_END_STMT" ) ) {
      // An end-accept directly after its accept, with no body, is dropped. With any other shape,
      // such as zero or several predecessors, it is kept.
      if( node.numberOfPredecessors() == 1 ) {
        Enumeration nodeEnum = new PredecessorNodeEnumeration(
	    node.getPredecessorEdges() ) ;
        AdaCfgNode pred = (AdaCfgNode)nodeEnum.nextElement() ;
        if ( pred.getNodeKind().equalsIgnoreCase( "ACCEPT_STMT" ) ) {
          return( false ) ;
        }
        else {
          return( true ) ;
        }
      }
      else {
        return( true ) ;
      }
    }

    // first check if event is in the alphabet
    EventManager evtManager = new EventManager() ;
    for( Enumeration eventEnum = evtManager.getEvents((AdaCfgNode) node) ;
	 eventEnum.hasMoreElements() ; ) {

      Event event  = (Event)eventEnum.nextElement() ;
      Label label = event.getLabel() ;

      // check my private hash table to see if this label has directly been
      // determined to match. if it has then modelNode returns the hashed
      // boolean value
      Boolean matching = (Boolean)labelMatchingHash.get( label ) ;
      // A cached FALSE only rules out this label; the node's other events and the later rules are
      // still checked.
      if( matching != null ) {
	if( matching.booleanValue() ) {
	  return( true ) ;
	}
	else {
	  continue ;
	}
      }

      // since we don't yet know it matches, we compare the label to
      // each one in the alphabet
      for( Enumeration alphaLabels = alphabet.getLabels() ;
	   alphaLabels.hasMoreElements() ; ) {
	Label alphaLabel = (Label)alphaLabels.nextElement() ;

	// check if alphabet label matches the event
	if( label.matches( alphaLabel ) ) {
	  // the label is in the alphabet, so the node is to be modeled
	  labelMatchingHash.put( label , Boolean.TRUE ) ;
	  return( true ) ;
	}
      }

      // adds the label to the hashTable so we can compare it with
      // all nodes for efficiency
      labelMatchingHash.put( label , Boolean.FALSE ) ;
    }

    if( kind.equalsIgnoreCase( "SUBPROGRAM_CALL" ) ) {
      return( true ) ;
    }

    Enumeration externRefEnum = ( (AdaCfgNode) node ).getExternalReferences() ;
    if( externRefEnum.hasMoreElements() ) {
      return( true ) ;
    }

    // Rule:  Select statements / case statements should be represented
    if( this.modelSelect ) {
      if( kind.equalsIgnoreCase( "SELECT_STMT" ) ||
          kind.equalsIgnoreCase( "CASE_STMT" ) ) {
          return( true ) ;
      }
    }

    // Rule:  Rendezvous statements should always be represented
    if( ( kind.equalsIgnoreCase( "ENTRY_CALL" ) ) ||
        ( kind.equalsIgnoreCase( "ACCEPT_STMT" ) ) ) {
          return( true ) ;
    }

    return( false ) ;

  }

  /**
   * An initial node that fails modelNode is still kept if it has no reachable modeled successor.
   * It is also kept if it reaches two or more modeled successors, or if its single reachable
   * successor is a final node that is not modeled.
   */
  private boolean modelInitialNode( GraphNodeInterface node ) {
    // is this initial node to be modeled?
    if( modelNode( node ) ) {
      return( true ) ;
    }

    // it might not be but it could have only one successor
    // and this should be modeled

    Enumeration nextNodes = getNextNodes( node ) ;

    // With no modeled successor, dropping the initial node would leave no entry point.
    if( ! nextNodes.hasMoreElements() ) {
      // surely if there is no next then the final node
      // will be linked to it so you must include it, this
      // should never happen if alphabet is valid, but check anyway
      return( true ) ;
    }

    GraphNodeInterface nextNode =
        (GraphNodeInterface)nextNodes.nextElement() ;

    // more nodes so we'll end up with a link from initial
    // to final, or some other node
    if( nextNodes.hasMoreElements() ) {
      return( true ) ;
    }

    if( nextNode.isFinalNode() ) {
      // if the final node is to be modeled, without nodes
      // between these initial and final, then I am not to be modeled,
      // otherwise I am.  the final node being modeled is determined
      // by the sorts of statements that cannot be oversimplified
      // e.g. rendezvous
      return( ! modelFinalNode( nextNode ) ) ;
    }
    else {
      return( false ) ;
    }
  }

  /**
   * The mirror of modelInitialNode, working on predecessors. A single modeled predecessor is kept
   * if it is a call, a rendezvous statement, or has external references.
   */
  private boolean modelFinalNode( GraphNodeInterface node ) {
    // is this final node to be modeled?
    if( modelNode( node ) ) {
      return( true ) ;
    }

    // it might not be but it could have only one predecessor
    // and this should be modeled

    Enumeration previousNodes = getPreviousNodes( node ) ;

    if( ! previousNodes.hasMoreElements() ) {
      // surely if there is no previous then the initial node
      // will be linked to it so you must include it, this
      // should never happen if alphabet is valid, but check anyway
      return( true ) ;
    }

    GraphNodeInterface previousNode =
        (GraphNodeInterface)previousNodes.nextElement() ;

    // more nodes so we'll end up with a link from initial
    // to final, or some other node
    if( previousNodes.hasMoreElements() ) {
      return( true ) ;
    }

    // if the one predecessor is to be modeled then the links
    // will be maintained between the final and the model
    // of this node

    String kind =
        ( (AdaCfgNode) previousNode ).getNodeKind();

    Enumeration externRefEnum =
        ((AdaCfgNode) previousNode).getExternalReferences() ;

    if (externRefEnum.hasMoreElements() ||
        ( kind.equalsIgnoreCase( "ACCEPT_END_STMT" ) ) ||
        ( kind.equalsIgnoreCase( "ACCEPT_STMT" ) ) ||
        ( kind.equalsIgnoreCase( "ENTRY_CALL" ) ) ||
        ( kind.equalsIgnoreCase( "SUBPROGRAM_CALL" ) ) ) {
      return( true ) ;
    }
    else {
      return( false ) ;
    }
  }

  /**
   * Walks forward past nodes that are not modeled and collects the nearest modeled, initial or
   * final nodes. The visited table keeps cycles from looping. Each node is returned at most once.
   */
  private Enumeration getNextNodes(GraphNodeInterface node) {
    Vector nextNodes = new Vector() ;
    Stack worklist = new Stack() ;
    Hashtable visited = new Hashtable() ;

    worklist.push(new SuccessorNodeEnumeration(
	node.getSuccessorEdges()));

    while (!worklist.isEmpty()) {
      Enumeration nodeEnum = (Enumeration) worklist.pop();
      while (nodeEnum.hasMoreElements()) {
        GraphNodeInterface nextNode =
            (GraphNodeInterface) nodeEnum.nextElement();

        if (visited.containsKey(nextNode)) {
          continue;
        }
        else {
          visited.put(nextNode, nextNode);
        }

        if (modelNode(nextNode)) {
          nextNodes.addElement(nextNode);
        }
        else if (nextNode.isFinalNode() || nextNode.isInitialNode()) {
          nextNodes.addElement(nextNode);
        }
        else {
          worklist.push(
              new SuccessorNodeEnumeration(nextNode.getSuccessorEdges()));
        }
      }
    }
    return nextNodes.elements();
  }

  /**
   * The backward mirror of getNextNodes, walking predecessor edges.
   */
  private Enumeration getPreviousNodes(GraphNodeInterface node) {
    Vector previousNodes = new Vector() ;
    Stack worklist = new Stack() ;
    Hashtable visited = new Hashtable() ;

    worklist.push(new PredecessorNodeEnumeration(
	node.getPredecessorEdges()));

    while(!worklist.isEmpty()) {
      Enumeration nodeEnum = (Enumeration) worklist.pop();

      while (nodeEnum.hasMoreElements()) {
        GraphNodeInterface previousNode =
            (GraphNodeInterface) nodeEnum.nextElement();

        if (visited.containsKey(previousNode)) {
          continue;
        }
        else {
          visited.put(previousNode, previousNode);
        }

        if (modelNode(previousNode)) {
          previousNodes.addElement(previousNode);
        }
        else if (previousNode.isFinalNode() || previousNode.isInitialNode()) {
          previousNodes.addElement(previousNode);
        }
        else {
          worklist.push(
              new PredecessorNodeEnumeration(previousNode.getPredecessorEdges()));
        }
      }
    }
    return previousNodes.elements();
  }


  /**
   * Copy a node into the new graph.
   * <br><b>Precondition:</b>
   * <ul><li><code>oldNode</code> must exist in the old graph
   *     <li>this must have been initialized
   * </ul>
   * <br><b>Postcondition:</b>
   * <ul><li>A copy of <code>oldNode</code> exists in the new graph
   * </ul>
   * @param oldNode        the node to copy from the old graph to the new one.
   * @return               the copied node (or node to be modeled) which exists in
   *                       the new graph
   * @throws CfgException if the node could not be copied
   */
  public GraphNodeInterface copyNode(GraphNodeInterface oldNode)
    throws CfgException {
    AdaCfgNode oldCfgNode = (AdaCfgNode)oldNode;
    AdaCfgNode newCfgNode = (AdaCfgNode)oldCfgNode.copy(newCfg);
    // A compound end that will be summarized away would leave a dangling link, so the link is
    // cleared. Surviving pairs are relinked in checkPostrequisite.
    CfgNode oldCompoundEnd = (CfgNode)oldCfgNode.getCompoundEnd();
    // does this node have a compound end that is not modeled?
    if ((oldCompoundEnd != null) && !(toBeModeled(oldCompoundEnd))) {
      newCfgNode.setCompoundEnd(null);
    }
    return newCfgNode;
  } // end of copyNode(GraphNodeInterface oldNode)

  /**
   * This creates an edge between two nodes
   * <br><b>Precondition:</b>
   * <ul><li>both nodes must exist in the new graph
   * </ul>
   * <br><b>Postcondition:</b>
   * <ul>none
   * </ul>
   * @param srcNode the source node for the new edge
   * @param destNode the destination node for the new edge
   * @throws CfgException if the edge could not be created
   */
  public GraphEdgeInterface createEdge(
      GraphNodeInterface srcNode, GraphNodeInterface destNode)
    throws CfgException {
    AdaCfgNode fromNode = ((AdaCfgNode)srcNode);
    AdaCfgNode toNode = ((AdaCfgNode)destNode);
    return fromNode.createEdge(AdaCfgEdge.LOCAL, toNode);
  }

  /**
   * Copies the global information and links the compoundEnd of copied nodes
   * after refinement is completed.
   * <br><b>Postcondition:</b>
   * <ul><li> none
   * </ul>
   * @param   oldToNewMapping the mapping for old nodes to new nodes
   * @exception CfgException if the global information could not be copied
   */
  public void checkPostrequisite(Hashtable oldToNewMapping) throws CfgException {
    // copy the global info field
    newCfg.setIRSpec(oldCfg.getIRSpec());

    // The mapping holds only copied nodes. Compound-end links are restored only where both ends of
    // the pair were copied.
    for (Enumeration oldNodes = oldToNewMapping.keys();
         oldNodes.hasMoreElements(); ) {
      AdaCfgNode oldNode = (AdaCfgNode) oldNodes.nextElement();
      AdaCfgNode oldCompoundEndNode = (AdaCfgNode) oldNode.getCompoundEnd();

      // does the old node have a compound end ?
      if (oldCompoundEndNode != null) {
        // is the compound end copied ?
        if (oldToNewMapping.get(oldCompoundEndNode) != null) {
          // node and its compound end both copied, so they must be linked
          AdaCfgNode newNode = (AdaCfgNode) oldToNewMapping.get(oldNode);

          AdaCfgNode newCompoundEndNode = (AdaCfgNode)
            oldToNewMapping.get(oldCompoundEndNode);

          newNode.setCompoundEnd(newCompoundEndNode);
        }
      }
    }
  } // end of checkPostrequisite(Hashtable)

}
