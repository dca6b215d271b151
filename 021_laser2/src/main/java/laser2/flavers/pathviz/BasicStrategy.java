package laser2.flavers.pathviz;

/**
 * BasicStrategy for Traverse Strategy
 * Concrete Traverse Strategy.
 */

public class BasicStrategy extends TraversalStrategy {

    /**
     * Constructor
     *
     * @param firstVPNode initial visual path node
     * @param args extra args
     */
    public BasicStrategy(VisualPathNode firstVPNode, Object[] args) throws TraversalStrategyArgsException {
        super(firstVPNode,args);
    }

    /**
     * TraversalStrategy initialize
     * It's for initializing the traversal strategy.
     *
     * @param args TraversalStrategy uses
     * @exception TraversalStrategyArgsException if any arguments are given
     */
    
    public void initialize(Object[] args) throws TraversalStrategyArgsException {
        // Any non-empty array is rejected, so callers must pass an empty array rather than
        // null-free placeholders.
        if (args.length > 0)
            throw new TraversalStrategyArgsException("There should be no additional arguments specified.");
    }

    /**
     * Moves to the next visual path node
     */
    public void next() {
        // No bounds check here; at the last node this sets the current node to null, so callers
        // test isAtLastVPNode first.
        currentVPNode = currentVPNode.getNextVPNode();
    }
    
    /**
     * Moves to the previous visual path node
     */
    public void prev() {
        // Likewise, calling this at the first node leaves the current node null; test
        // isAtFirstVPNode first.
        currentVPNode = currentVPNode.getPrevVPNode();
    }

    /**
     * Checks whether the current visual path node is the last one.
     * If yes, return true.
     *
     * @return boolean
     */
    public boolean isAtLastVPNode() {
        // The end of the path is defined only by a null next link, not by the path length.
        if (currentVPNode.getNextVPNode() == null)
            return true;
        else return false;
    }

    /**
     * Checks whether the current visual path node is the first one.
     * If yes, return true.
     *
     * @return boolean
     */
    public boolean isAtFirstVPNode() {
        if (currentVPNode.getPrevVPNode() == null)
            return true;
        else return false;
    }

    /**
     * Gets string include description for Basic Strategy
     *
     * @return string for basic strategy.
     */    
    public String toString() {
        return "Basic Strategy";
    }
}
