package laser2.flavers.java.lockta;

import java.util.BitSet;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.SortedSet;
import java.util.Stack;

import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.IndexedFsaError;
import laser2.flavers.indexedfsa.annotation.TfgManager;
import laser2.flavers.java.tfg.JavaTfg;
import laser2.flavers.java.tfg.JavaTfgNode;
import laser2.flavers.java.tfg.Lock;
import laser2.flavers.java.tfg.LockNode;
import laser2.flavers.java.tfg.analysis.CriticalRegion;
import laser2.flavers.java.tfg.analysis.CriticalRegionTable;

/**
 * Build a lock task assignment (LockTA) constraints based on critical regions
 * computed from the critical region analysis.
 */
public class LockTABuilder
{
    
    /**
     * Identifier for a lock task assignment constraints. 
     */
	public static final String LOCK_TA_CONSTRAINT_KIND = "lock_task_constraint";
    
    /**
     * Extension used for lock task assignment constraints. 
     */
	public static final String LOCK_TA_CONSTRAINT_EXTENSION = ".lta";
    
    /**
     * Constraint in the process of being built
     */
	private IndexedConstraint constraint_;
    
    /**
     * {@code CriticalRegionTable} in use
     */
	private CriticalRegionTable crtable_;
    
    /**
     * {@code Lock} currently being constrained
     */
	private Lock lock_;
    
    /**
     * Currently computed MUST set
     */
	private SortedSet mustNodes_;
    
    /**
     * Currently computed NOT set
     */
	private SortedSet notNodes_;
    
    /**
     * Start state for the constraint being built 
     */
	private IndexedConstraintState startState_;
    
    /**
     * {@code JavaTfg} being processed
     */
	private JavaTfg tfg_;
    
    /**
     * Mapping of TFG nodes in the constraint to those in the TFG
     */
	private TfgManager tfgManager_;
	
	/**
	 * Builds one constraint for the named lock from the table's critical region. The method is
	 * synchronized because it works through instance fields, so two builds on one builder would
	 * overwrite each other's state.
	 */
	public synchronized IndexedConstraint build(final String lock, final CriticalRegionTable crtable) throws IndexedFsaError
	{
		if (lock == null || lock.equals(""))
		{
			throw new IllegalArgumentException("The lock name must be non-null and non-empty.");
		}

		if (crtable == null)
		{
			throw new IllegalArgumentException("The CriticalRegionTable must be non-null.");
		}

		try	 
		{

			// The TFG and the TfgManager are set fresh on every call. The finally block does not
			// clear them, so after a build they still refer to the last TFG processed.
			tfg_ = crtable.getTfg();
            tfgManager_ = new TfgManager();
			crtable_ = crtable;
			lock_ = tfg_.getLock(lock);
			if (lock_ == null)
			{
				throw new IllegalArgumentException("Could not find a lock named " + lock + " in TFG " + tfg_);
			}
	
			// A reentrant lock can be acquired again while it is held. This builder sends only the
			// matching release back to the start state, so reentrant locks are rejected here.
			if (lock_.isReentrant())
			{
				throw new IllegalArgumentException("The lock, " + lock + ", must not be reentrant.");
			}
	
			// The search follows control-flow successors only. The TFG must therefore be checked
			// before MIP edges are added to it.
			if (tfg_.doneMIPEdges())
			{
				throw new IndexedFsaError("The TFG must not have MIP edges added.");
			}
	
			final CriticalRegion criticalRegion = crtable_.getCriticalRegion(lock_);
			mustNodes_ = criticalRegion.getMUST();
			notNodes_ = criticalRegion.getNOT();
			// The alphabet size is the TFG node count, so node IDs serve as transition labels.
			constraint_ = new IndexedConstraint(LOCK_TA_CONSTRAINT_KIND, LOCK_TA_CONSTRAINT_EXTENSION, tfg_.numberOfNodes());
			constraint_.setName(lock_.getName());
            tfgManager_.addTfg(constraint_, tfg_);
			// The start state sends every MUST node to violation, so a MUST node reached while the
			// lock is not held is a violation.
			startState_ = createConstraintState((JavaTfgNode)tfg_.getInitialNode(), mustNodes_);
			constraint_.setStartState(startState_);
			// The start state is the only accepting state set here, so a trace is accepted only
			// when each acquire has been matched by a release.
			startState_.setAcceptState(true);
	
			// A separate fragment is built for each acquire of this lock. Every fragment hangs off
			// the shared start state.
			for (Enumeration<JavaTfgNode> nodes = tfg_.getAllNodes(); nodes.hasMoreElements(); )
			{
				final JavaTfgNode currentNode = nodes.nextElement();
	
				if (currentNode instanceof LockNode)
				{
					final LockNode lockNode = (LockNode)currentNode;
	
					// if the node is an acquisition of the lock of interest
					if (lockNode.isAcquire() && lockNode.getLock().equals(lock_))
					{
						buildFragment(lockNode);
					}
				}
			}
			
			return constraint_;
		}
		finally
		{
			// The per-build fields are cleared even when an exception is thrown, so a failed build
			// leaves no stale constraint behind.
			constraint_ = null;
			lock_ = null;
			mustNodes_ = null;
			notNodes_ = null;
			startState_ = null;
		}
	}

	/**
	 * Iterative depth-first search of TFG nodes modeled by this constraint. Nodes are explored only if they are not
	 * in the NOT set for this lock. A release of the lock leads back to the start state.
	 * 
	 * @param acquireNode
	 * @throws IndexedFsaError
	 */
	private void buildFragment(final LockNode acquireNode) throws IndexedFsaError
	{
		// construct everything we expect to have in it
		final Stack<JavaTfgNode> worklist = new Stack<JavaTfgNode>();
		// Each fragment keeps its own node-to-state map, so a node reached from two acquires gets
		// one state per fragment.
		final Map<JavaTfgNode, IndexedConstraintState> nodesToStates = new LinkedHashMap<JavaTfgNode, IndexedConstraintState>();
		Set<JavaTfgNode> toViolationNodes = new LinkedHashSet<JavaTfgNode>();

		// other nodes from the same task
		for (Enumeration allNodes = tfg_.getTask(acquireNode.getTask().getName()).getAllNodes(); allNodes.hasMoreElements(); )
		{
			// While this acquire holds the lock, any further event from the acquiring task, or any
			// MUST node, leads to violation. Transitions set later override these for the nodes
			// that are explored.
			toViolationNodes.add((JavaTfgNode)allNodes.nextElement());
		}

		// nodes in the MUST set
		toViolationNodes.addAll(mustNodes_);
		// The set is wrapped as unmodifiable because every state in this fragment shares it.
		toViolationNodes = Collections.unmodifiableSet(toViolationNodes);
		
		// bootstrap the depth-first search by constructing the first state to be modeled
		final IndexedConstraintState acquireState = createConstraintState(acquireNode, toViolationNodes);

		nodesToStates.put(acquireNode, acquireState);
		worklist.push(acquireNode);
		// Taking the acquire node's ID from the start state enters this fragment.
		startState_.setTransition(acquireNode.getID(), acquireState);

		while (!worklist.isEmpty())
		{
			final JavaTfgNode currentNode = worklist.pop();
			final IndexedConstraintState currentState = nodesToStates.get(currentNode);

			for (Iterator nextNodesItr = getNextModeledNodes(currentNode, currentState).iterator(); nextNodesItr.hasNext(); )
			{
				final JavaTfgNode nextNode = (JavaTfgNode)nextNodesItr.next();

				// The modeled successors are non-tau by construction, so this check is only a
				// guard on that rule.
				if (nextNode.isTau())
				{
					throw new IndexedFsaError("Tfg node " + nextNode + " must have a non-tau label.");
				}

				/*
				 * retrieve the state associated with the node if it has been visited else look to see if it is released or else
				 * the node is in the NOT set
				 */
				IndexedConstraintState nextState = nodesToStates.get(nextNode);

				if (nextState == null)
				{
					if (nextNode instanceof LockNode)
					{
						final LockNode lockNode = (LockNode)nextNode;

						// Releasing the same lock ends the fragment. It goes back to the start
						// state and is not explored further.
						if (lockNode.isRelease() && lockNode.getLock().equals(lock_))
						{
							nextState = startState_;
						}
					}

					// A NOT node gets no transition here. It keeps whatever default the state
					// already has, which may be the violation transition from its task set.
					if (nextState == null && notNodes_.contains(nextNode))
					{
						continue;
					}

					if (nextState == null)
					{
						nextState = createConstraintState(nextNode, toViolationNodes);
						worklist.push(nextNode);
					}

					// The node is recorded before any later visit, so each node gets one state and
					// is pushed at most once.
					nodesToStates.put(nextNode, nextState);
				}

				currentState.setTransition(nextNode.getID(), nextState);
			}
		}
	}
	
	/**
	 * Construct a {@code IndexedConstraintState} for a node whose transitions on the given
	 * nodes lead to the violation state.
	 *
	 * @param node
	 * @param toViolationNodes
	 * @return {@code IndexedConstraintState}
	 * @throws IndexedFsaError
	 */
	private IndexedConstraintState createConstraintState(final JavaTfgNode node, final Set toViolationNodes) throws IndexedFsaError
	{
		// Each new state sends every node in the given set to the constraint's violation state.
		// Transitions set later on the same ID replace these.
		final IndexedConstraintState toReturn = (IndexedConstraintState)constraint_.createIndexedFsaState(true);
		final IndexedConstraintState violationState = constraint_.getViolationState();
        
		toReturn.setStateLabel("Node " + node.getID());
        tfgManager_.addTfgNode(toReturn, node);
		for (Iterator toCrashItr = toViolationNodes.iterator(); toCrashItr.hasNext(); )
		{
			final JavaTfgNode toCrash = (JavaTfgNode)toCrashItr.next();
			toReturn.setTransition(toCrash.getID(), violationState);
		}

		return toReturn;
	}
	

	/**
	 * Return the non-tau nodes reachable from the start node through tau nodes that are not in the NOT set.
	 * Each such tau node gets a self loop on the start state.
	 *
	 * @param startNode
	 * @param startState
	 * @return {@code Set} of {@code JavaTfgNode}
	 */
	private Set getNextModeledNodes(final JavaTfgNode startNode, final IndexedConstraintState startState) throws IndexedFsaError
	{
		final Stack worklist = new Stack();
		Set toReturn = new LinkedHashSet();
		// The visited bits are indexed by node ID. They are local to one call, so each state's
		// closure is computed independently.
		final BitSet visited = new BitSet(tfg_.numberOfNodes());

		worklist.add(startNode);

		while (!worklist.isEmpty())
		{
			final JavaTfgNode currentNode = (JavaTfgNode)worklist.pop();

			for (Enumeration jumpEnum = currentNode.getCFSuccessorNodes(); jumpEnum.hasMoreElements(); )
			{
				final JavaTfgNode successorNode = (JavaTfgNode)jumpEnum.nextElement();

				if (visited.get(successorNode.getID()))
				{
					continue;
				}
				visited.set(successorNode.getID());

				if (!successorNode.isTau())
				{
					toReturn.add(successorNode);
				}
				else if (!notNodes_.contains(successorNode))
				{
					// A tau node leaves the state unchanged, so it becomes a self loop on the
					// calling state. This is the source state passed in, not the constraint's
					// start state.
					startState.setTransition(successorNode.getID(), startState);
					worklist.push(successorNode);
				}
			}
		}

		return Collections.unmodifiableSet(toReturn);
	}
}
