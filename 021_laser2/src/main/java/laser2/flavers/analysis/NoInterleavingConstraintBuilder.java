package laser2.flavers.analysis;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.graph.tfg.LocalNodeInterface;
import laser2.graph.tfg.TaskInterface;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;

/**
 * The <code>NoInterleavingConstraintBuilder</code> class builds the
 * no-interleaving constraint, under which a task, once started, runs to the
 * final node without nodes of other tasks in between.
 */
public class NoInterleavingConstraintBuilder
{
	/**
	 * The name of the no-interleaving constraint.
	 */
	public static final String NO_INTERLEAVING_CONSTRAINT = "noInterleavingConstraint";

	/**
	 * The initializing state.
	 */
	public static final String INITIALIZING_STATE = "initializing";

	/**
	 * The terminated state.
	 */
	public static final String TERMINATED_STATE = "terminated";

	/**
	 * The suffix to use for all running states, the prefix for which will be the
	 * corresponding task name.
	 * 
	 */
	public static final String RUNNING_STATE_SUFFIX = "Running";

	/**
	 * The <code>build</code> method builds the new no-interleaving constraint
	 * from the given TFG.
	 * 
	 * @param tfg
	 *            the given tfg, which cannot be null
	 * @return a non-null indexed constraint if everything went well an exception
	 *         otherwise
	 * @exception IndexedFsaError
	 *                if an error occurs
	 */
	public static IndexedConstraint build(TfgInterface tfg)
			throws IndexedFsaError
	{
		// A TreeSet keeps the task names sorted, so states are created in the same order on every
		// run.
		Set taskNames = new TreeSet();

		if (tfg == null)
			throw new IndexedFsaError("The TFG must be non-null.");

		for (Enumeration tasksEnum = tfg.getTasks(); tasksEnum.hasMoreElements();)
		{
			TaskInterface currentTask = (TaskInterface) tasksEnum.nextElement();
			taskNames.add(currentTask.getName());
		}
		taskNames = Collections.unmodifiableSet(taskNames);

		return build(tfg, taskNames);
	}

	/**
	 * The <code>build</code> method builds the new no-interleaving constraint
	 * from the given tfg, using only the given task names.
	 * 
	 * @param tfg
	 *            the given tfg, which cannot be null
	 * @param taskNames
	 *            the set of task names, which cannot be null or empty
	 * @return a non-null indexed constraint if everything went well an exception
	 *         otherwise
	 * @exception IndexedFsaError
	 *                if an error occurs
	 */
	public static IndexedConstraint build(TfgInterface tfg, Set taskNames)
			throws IndexedFsaError
	{
		// Also covers the null and empty checks when called through the one-argument overload.
		if (tfg == null || tfg.numberOfTasks() == 0)
			throw new IndexedFsaError("The TFG must be non-null and contain at "
					+ "least one task.");

		if (taskNames == null || taskNames.size() == 0)
			throw new IndexedFsaError("The task names must be non-null and non-empty.");

		TfgNodeInterface initialNode = (TfgNodeInterface) tfg.getInitialNode();

		TfgNodeInterface finalNode = (TfgNodeInterface) tfg.getFinalNode();

		// One alphabet symbol per TFG node; transitions are keyed by node id.
		IndexedConstraint noInterleavingConstraint = new IndexedConstraint(
				null,
				null, tfg.numberOfNodes());
		noInterleavingConstraint.setName(NO_INTERLEAVING_CONSTRAINT);

		IndexedConstraintState initializingTaskState = (IndexedConstraintState) noInterleavingConstraint
				.createIndexedFsaState(false);
		initializingTaskState.setStateLabel(INITIALIZING_STATE);
		noInterleavingConstraint.setStartState(initializingTaskState);
		// The start state is not accepting, so a trace must reach the final node through a running
		// state to be accepted.
		initializingTaskState.setAcceptState(false);

		// First, create all of the states that we are going to need. Then we can
		// set
		// up the appropriate transitions.

		IndexedConstraintState terminatedTaskState = (IndexedConstraintState) noInterleavingConstraint
				.createIndexedFsaState(false);
		terminatedTaskState.setStateLabel(TERMINATED_STATE);
		terminatedTaskState.setAcceptState(true);

		Map taskNameToTaskRunningState = new TreeMap();

		for (Iterator taskNamesItr = taskNames.iterator(); taskNamesItr.hasNext();)
		{
			String currentTaskName = (String) taskNamesItr.next();
			// Checked here, before any transitions are set, so a missing task fails before the
			// automaton is half-wired.
			TaskInterface currentTask = tfg.getTask(currentTaskName);

			if (currentTask == null)
				throw new IndexedFsaError("Task " + currentTaskName
						+ " does not exist in TFG " + tfg.getName() + ".");

			IndexedConstraintState currentTaskRunningState = (IndexedConstraintState) noInterleavingConstraint
					.createIndexedFsaState(false);
			currentTaskRunningState.setStateLabel(currentTaskName + RUNNING_STATE_SUFFIX);
			currentTaskRunningState.setAcceptState(false);

			taskNameToTaskRunningState.put(currentTaskName, currentTaskRunningState);
		}

		// Now that we created all of the states that we want, lets set the
		// transitions.

		// Synchronize with start node of CFG.
		initializingTaskState.setTransition(initialNode.getID(),
				initializingTaskState);

		for (Iterator runningStateNameIter = taskNameToTaskRunningState.keySet()
				.iterator(); runningStateNameIter.hasNext();)
		{
			String currentTaskName = (String) runningStateNameIter.next();
			TaskInterface currentTask = tfg.getTask(currentTaskName);
			TfgNodeInterface currentStartNode = currentTask
					.getStartNode();
			IndexedConstraintState currentTaskRunningState = (IndexedConstraintState) taskNameToTaskRunningState
					.get(currentTaskName);

			// Only a local start node may lead into a running state.
			if (!(currentStartNode instanceof LocalNodeInterface))
				throw new IndexedFsaError("Task " + currentTaskName
						+ " with start node " + currentStartNode + " must be a local node.");

			// Seeing a task's start node commits the automaton to that task's running state; other
			// tasks' nodes have no transition from there.
			initializingTaskState
					.setTransition(currentStartNode.getID(), currentTaskRunningState);

			// Every node of the running task, including its start node, loops back into its
			// running state.
			for (Enumeration currentNodesEnum = currentTask.getAllNodes(); currentNodesEnum
					.hasMoreElements();)
			{
				TfgNodeInterface currentNode = (TfgNodeInterface) currentNodesEnum
						.nextElement();
				currentTaskRunningState.setTransition(currentNode.getID(),
						currentTaskRunningState);
			}

			// Synchronize with end node of CFG.
			currentTaskRunningState
					.setTransition(finalNode.getID(), terminatedTaskState);
		}

		return noInterleavingConstraint;
	}
}
