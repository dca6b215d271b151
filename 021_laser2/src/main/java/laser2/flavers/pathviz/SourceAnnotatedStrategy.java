package laser2.flavers.pathviz;

import laser2.graph.annotation.SourceManager;

/**
 * This strategy allows the user to step through the visual path in
 * a manner such that each visual path node will contain some source
 * information. Although in some cases nodes added by FLAVERS will not
 * hold source information.
 * 
 * There are no arguments passed to this strategy.
 */
public class SourceAnnotatedStrategy extends TraversalStrategy {
  /**
   * Constructor, requires the current node in the visual path,
   * and an array of arguments.
   * @param node a <code>VisualPathNode</code>
   * @param args an array of <code>Object</code>s
   * @exception TraversalStrategyArgsException if an error occurs with arguments
   */
  public SourceAnnotatedStrategy(VisualPathNode node, Object[] args)
    throws TraversalStrategyArgsException {
    // The base constructor calls initialize, so args must be an empty array here.
    super(node, args);
  }

  /**
   * Initializes this strategy. There are no arguments to the source
   * annotated strategy, if there is any the
   * <code>TraversalStrategyArgsException</code> will be thrown.
   * @param args an array of <code>Object</code>s
   * @exception TraversalStrategyArgsException if an error occurs with arguments
   */
  public void initialize(Object[] args)
    throws TraversalStrategyArgsException {
    // This strategy takes no arguments, and any argument at all is rejected.
    if(args.length > 0)
      throw new TraversalStrategyArgsException
	("There should be no additional parameters specified");
  }

  /**
   * Moves to the next node that contains source information
   */
  public void next() {
    SourceManager srcManager = new SourceManager();

    // Steps at least once, so the current node must not be the last one. Example: from A over B
    // (no source) to C (source), this ends on C.
    do {
      currentVPNode = currentVPNode.getNextVPNode();
    }
    // Stops on the last node even when it has no source information, so the walk can never run
    // past the end.
    while((currentVPNode.getNextVPNode() == null) ?
	  false :
	  !srcManager.
	  hasSourceInfo(currentVPNode.getPathNode().getTfgNode()));
  }

  /**
   * Moves to the previous node that contains source information
   */
  public void prev() {
    SourceManager srcManager = new SourceManager();

    // This mirrors next(). It steps at least once and stops on the first node even without source
    // information.
    do {
      currentVPNode = currentVPNode.getPrevVPNode();
    }
    while((currentVPNode.getPrevVPNode() == null) ?
	  false : 
	  !srcManager.
	  hasSourceInfo(currentVPNode.getPathNode().getTfgNode()));
  }

  /**
   * Returns true if the current visual path node is the last 
   * in the visual path.
   */
  public boolean isAtLastVPNode() {
    if(currentVPNode.getNextVPNode() == null)
      return true;
    else return false;
  }

  /**
   * Returns true if the current visual path node is the first
   * in the visual path.
   */
  public boolean isAtFirstVPNode() {
    if(currentVPNode.getPrevVPNode() == null)
      return true;
    else return false;
  }
  
  /**
   * Returns the name of the strategy represented by this
   * object.
   * @return a <code>String</code>
   */
  public String toString() {
    return "Source Annotated Strategy";
  }
}
