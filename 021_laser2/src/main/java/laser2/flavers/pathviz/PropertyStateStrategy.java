package laser2.flavers.pathviz;

public class PropertyStateStrategy extends TraversalStrategy
{
	/**
	 * The ID of the state that the first FSA is currently in. Used so we know when
	 * the next tuple entry point is located i.e. when the property makes a jump.
	 */
	private int currentPropertyState;
	private String name;


	/**
	 * Construct a strategy for moving forward and backward in a visual path set by
	 * a single FSA of the traversal object.
	 * 
	 * @param node The VisualPathNode the traversal starts from. Is needed by the
	 * superclass.
	 */
	public PropertyStateStrategy(VisualPathNode node, Object[] args)
	  throws TraversalStrategyArgsException
	{
		super(node, args);
		// The first FSA of the path, index 0, is the one being followed.
		name = "Property State Strategy " + node.getVisualPath().getFSAs()[0].getName();
		currentPropertyState = currentVPNode.getPathNode().getTuple().getValueAt(0).getID();
	}


	public void initialize(Object[] args) throws TraversalStrategyArgsException
	{
	}


	public String toString()
	{
		return name;
	}


	/**
	 * Move the currentVpNode forward in time until the next entry state of the
	 * property is reached.
	 */
	public void next()
	{
		int newPropertyState;
		
		// Stops on the first node whose index 0 state differs from the remembered one, or on the
		// last node. Requires a next node, since a null next node is not guarded.
		do	// execute this loop atleast once to move off the current node
		{
			currentVPNode = currentVPNode.getNextVPNode();
			newPropertyState = currentVPNode.getPathNode().getTuple().getValueAt(0).getID();
		}
		while (
			currentVPNode.getNextVPNode() != null &&
			currentPropertyState == newPropertyState);
		
		currentPropertyState = newPropertyState;
	}


	/**
	 * Move the CurrentVpNode back in time until the last entry state of the
	 * property is reached.
	 */
	public void prev()
	{
		int newPropertyState;
		
		// Mirror of next; it requires a previous node and stops at the first node at the latest.
		do	// execute this loop atleast once to move off the current node
		{
			currentVPNode = currentVPNode.getPrevVPNode();
			newPropertyState = currentVPNode.getPathNode().getTuple().getValueAt(0).getID();
		}
		while (
			currentVPNode.getPrevVPNode() != null &&
			currentPropertyState == newPropertyState);

		currentPropertyState = newPropertyState;
	}


	/**
	 * Reset the traversal back to the start.
	 */
	public void reset()
	{
		currentVPNode = currentVPNode.getVisualPath().getFirst();
		currentPropertyState = currentVPNode.getPathNode().getTuple().getValueAt(0).getID();
	}


	/**
	 * Has the end of the traversal been reached.
	 */
	public boolean isAtLastVPNode()
	{
		if (currentVPNode.getNextVPNode() == null)
			return true;
		else
			return false;
	}


	/**
	 * Has the beginning of traversal been reached.
	 */
	public boolean isAtFirstVPNode()
	{
		if (currentVPNode.getPrevVPNode() == null)
			return true;
		else
			return false;
	}
}
