package laser2.flavers.pathviz;

import java.util.Vector;

import laser2.fsainterface.FsaInterface;

public class PropertyTaskStrategy extends TraversalStrategy
{
	/** A textual description to go in the string representation of this strategy. */
	private	String descrip;
	/** Whether the strategy stops when the tasks change. */
	private boolean monitorTaskChanges;
	/** Whether the strategy monitors that actual propertys move. */
	private boolean monitorPropertyChanges;
	/** Should the strategy stop when all of the FSAs being traversed have changed. */
	private boolean traverseAllPropertyChanges;
	/** The indices of the FSAs being monitored. */
	private int[] propertyIndices;
	/** The IDs of the current states of those FSAs. */
	private int[] propertyStates;
	/**
	 * A flag to say which of the selected Fsas have changed so that all the property
	 * must have changed in order to stop.
	 */
	private boolean[] changedProperties;


	/**
	 * Construct a strategy for moving forward and backward in a visual path set by
	 * one or more monitored FSAs, tasks, or both.<P>
	 * 
	 * The arguments are:<P>
	 * 
	 * args[0] A Boolean saying whether tasks should be monitored.<P>
	 * 
	 * args[1] (optional) An array of Integer indices of the FSAs to be monitored.<P>
	 * 
	 * args[2] (required with args[1]) A Boolean saying whether all monitored FSAs
	 * must change before the traversal stops.
	 * 
	 * @param node The VisualPathNode the traversal starts from. Is needed by the
	 * superclass.
	 */
	public PropertyTaskStrategy(VisualPathNode node, Object[] args)
	  throws TraversalStrategyArgsException
	{
		super(node, args);
	}


	/**
	 * A single argument means tasks only; that argument must be true, or no change is monitored.
	 * Any malformed argument, such as a wrong type or a bad index, becomes one
	 * TraversalStrategyArgsException.
	 */
	public void initialize(Object[] args)
	  throws TraversalStrategyArgsException
	{
		try
		{
			if (args.length < 1)
				throw new TraversalStrategyArgsException(
					"Not enough additional arguments provided");

			monitorTaskChanges = ((Boolean) args[0]).booleanValue();
			
			if (args.length == 1)
			{
				descrip = "Task Strategy";
				monitorPropertyChanges = false;
				if (! monitorTaskChanges && !monitorPropertyChanges)
					throw new TraversalStrategyArgsException(
						"Either task changes or at " +
						"least one FSA must be monitored");
				return;
			}

			// Extract monitor properties information.
			monitorPropertyChanges = true;
			descrip = "Property Task Strategy - Task Changes = " + monitorTaskChanges;

			Object[] tempIndicesArray = (Object [])args[1];
			int numberOfProperties = tempIndicesArray.length;
			propertyIndices = new int[numberOfProperties];
			propertyStates = new int[numberOfProperties];
			changedProperties = new boolean[numberOfProperties];
			int propertyIndex;
			FsaInterface tempFsa;

			descrip += ", FSAs: {";
			for (int i = 0; i < numberOfProperties; i++)
			{
				propertyIndex = ((Integer)tempIndicesArray[i]).intValue();
				propertyIndices[i] = propertyIndex;
				// Starting states are taken from the current node so that the first move compares
				// against where it begins.
				propertyStates[i] =
					currentVPNode.getPathNode().getTuple().getValueAt(propertyIndex).getID();
				changedProperties[i] = false;
				tempFsa = currentVPNode.getVisualPath().getFSAs()[propertyIndex];
				descrip += tempFsa.getName();
				if (i != numberOfProperties -1)
					descrip += ", ";
			}

			descrip += "}";

			// Needed whenever args[1] is present; if it is missing, the exception is rethrown as a
			// parse error.
			traverseAllPropertyChanges = ((Boolean)args[2]).booleanValue();
			if (traverseAllPropertyChanges)
				descrip += ", All FSAs = true";
			else
				descrip += ",  All FSAs = false";
		}
		catch (Exception e)
		{
			throw new TraversalStrategyArgsException("Error parsing arguments array");
		}
	}


	/**
	 * Requires a previous node. The task check passes while the node still holds every old task,
	 * so it stops once one is dropped.
	 */
	public void prev()
	{
		Vector oldTasks;
		Vector newTasks;
		boolean stopTraversal = false;

		oldTasks = currentVPNode.getTasks();

		do
		{
			currentVPNode = currentVPNode.getPrevVPNode();

			// Stop at the first VisualPathNode.
			if(currentVPNode.getPrevVPNode() == null)
				break;
			
			// Task checking.
			if(monitorTaskChanges)
			{
				newTasks = currentVPNode.getTasks();
				if (!newTasks.containsAll(oldTasks))
				{
					updatePropertyStates();
					return;
				}
			}

			// Property checking.
			if(monitorPropertyChanges)
			{
				// First check to see if any property changings.
				for (int i = 0; i < propertyIndices.length; i++)
				{
					int propertyIndex = propertyIndices[i];
					int newState =
						currentVPNode.getPathNode().getTuple().getValueAt(propertyIndex).getID();
					if(propertyStates[i] != newState)
					{
						if (!traverseAllPropertyChanges)
						{
							stopTraversal = true;		// only one property requires change
							break;
						}
						else
							changedProperties[i] = true;
					}
				}

				// Only necessary when all property need to change.
				if (traverseAllPropertyChanges)
				{
					stopTraversal = true;
					for (int j = 0; j < changedProperties.length; j++)
					{
						if(!changedProperties[j])
							stopTraversal = false;
					}
				}
				
				// Only do the following if we have changed state.
				if (stopTraversal)
				{
					// Update all property states and reset change flags.
					for (int k = 0; k < changedProperties.length; k++)
					{
						int propertyIndex = propertyIndices[k];
						propertyStates[k] =
							currentVPNode.getPathNode().getTuple().getValueAt(propertyIndex).getID();
						changedProperties[k] = false;
					}
					return;
				}
			}
		}
		while(currentVPNode.getPrevVPNode() != null);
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


	public String toString()
	{
		return descrip;
	}


	public void reset()
	{
		currentVPNode = currentVPNode.getVisualPath().getFirst();
		updatePropertyStates();
	}


	/**
	 * When properties are monitored, takes their states at the current node and resets the
	 * change flags.
	 */
	private void updatePropertyStates()
	{
		if(monitorPropertyChanges)
		{
			// Update all property states and reset change flags.
			for (int i = 0; i < changedProperties.length; i++)
			{
				int propertyIndex = propertyIndices[i];
				propertyStates[i] =
					currentVPNode.getPathNode().getTuple().getValueAt(propertyIndex).getID();
				changedProperties[i] = false;
			}
		}
	}


	/**
	 * Move forward to the next VisualPathNode which matches the property
	 * combination previously specified in initialize() for the property combination
	 * that this strategy must check for.<P>
	 * 
	 * A property has changed state when the passed node corresponds to the next entry
	 * point of the property. Note that this will happen each time the property state changes
	 * not just when it changes state to a non error state.
	 */
	public void next()
	{
		Vector oldTasks = null;
		Vector newTasks = null;
		boolean stopTraversal = false;

		oldTasks = currentVPNode.getTasks();

		do
		{
			currentVPNode = currentVPNode.getNextVPNode();

			// Stop at the last VisualPathNode.
			if(currentVPNode.getNextVPNode() == null)
				return;

			// Task checking.
			if(monitorTaskChanges)
			{
				newTasks = currentVPNode.getTasks();
				// Stops once the new node lacks any task held at the start node; added tasks alone
				// do not stop it.
				if (!newTasks.containsAll(oldTasks))
				{
					updatePropertyStates();
					return;
				}
			}

			// Property checking.
			if(monitorPropertyChanges)
			{
				// First check to see if any property changings.
				for (int i = 0; i < propertyIndices.length; i++)
				{
					int propertyIndex = propertyIndices[i];
					int newState =
						currentVPNode.getPathNode().getTuple().getValueAt(propertyIndex).getID();
					if(propertyStates[i] != newState)
					{
						if (!traverseAllPropertyChanges)
						{
							stopTraversal = true;	// Only one property requires change.
							break;
						}
						else
							changedProperties[i] = true;
					}
				}

				// Only necessary when all property need to change.
				if (traverseAllPropertyChanges)
				{
					stopTraversal = true;
					for (int j = 0; j < changedProperties.length; j++)
					{
						if(!changedProperties[j])
							stopTraversal = false;
					}
				}
				
				// Only do the following if we have changed state.
				if (stopTraversal)
				{
					// Update all property states and reset change flags.
					for (int k = 0; k < changedProperties.length; k++)
					{
						int propertyIndex = propertyIndices[k];
						propertyStates[k] =
							currentVPNode.getPathNode().getTuple().getValueAt(propertyIndex).getID();
						changedProperties[k] = false;
					}
					return;
				}
			}
		}
		while(currentVPNode.getNextVPNode() != null);
	}
}
