package laser2.flavers.pathviz;

/**
 * Defines the operations that should be provided by
 * all strategies.
 */
public abstract class TraversalStrategy {
  /**
   * Current visual path node within a given visual path
   */
  protected VisualPathNode currentVPNode;
  
  /**
   * Constructor, must supply an initial node.
   * @param node a <code>VisualPathNode</code>
   * @param args a <code>Object[]</code> (can be null)
   * @exception TraversalStrategyArgsException if an error occurs with arguments
   */
  protected TraversalStrategy(VisualPathNode node, Object[] args)
    throws TraversalStrategyArgsException {
    // This is set before initialize, so subclasses can use the node there. initialize runs before
    // the subclass's own field initializers, which may then overwrite what it set.
    currentVPNode = node;
    // Subclasses read their arguments in initialize.
    initialize(args);
  }
  
  /**
   * Initializes the traversal strategy.
   * Must be over-ridden by all subclasses. Each
   * subclass must also get the appropriate parameters
   * being passed from the object array.
   * @param args a <code>Object[]</code>
   */
  public abstract void initialize(Object[] args)
    throws TraversalStrategyArgsException;

  /**
   * Returns the string representation of this object.
   * Which in this case is the specific strategy type.
   * @return a <code>String</code>
   */
  public abstract String toString();

  /**
   * Returns the current node that we have stepped to
   */
  protected VisualPathNode getCurrentVPNode() {
    return currentVPNode;
  }

  /**
   * Method used to reset the strategy to its default
   * initialized state.
   */
  protected void reset() {
    // Reset always returns to the first node of the path, whatever the strategy's arguments.
    currentVPNode = currentVPNode.getVisualPath().getFirst();
  }

  /**
   * Method used to step to the next node
   */
  public abstract void next();
  
  /**
   * Method used to step to the previous node
   */
  public abstract void prev();
  
  /**
   * returns true if we are at the last VPNode within this visual path
   */
  abstract boolean isAtLastVPNode();
  
  /**
   * Returns true if we are at the very first VPNode within
   * this visual path.
   */
  abstract boolean isAtFirstVPNode();
}
