package laser2.flavers.ada.findpath;

import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import laser2.flavers.ada.tfg.ComNode;
import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.findpath.genericfindpath.NodeTupleHeuristicInterface;
import laser2.flavers.indexedconstraint.IndexedConstraint;
import laser2.flavers.indexedconstraint.IndexedConstraintState;
import laser2.flavers.indexedfsa.annotation.TfgManager;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.graph.tfg.TfgException;
import laser2.graph.tfg.TfgInterface;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.PriorityQueue;

/**
  This heuristic object is designed to return a cost for visiting
  each node/tuple on the commitment path.  The cost is determined
  based on "reverse" reachability values.

  A heuristic cost value doesn't have to be an integer.  If a given
  state cannot reach the final state, its cost is simply considered
  to be infinity.  A cost value for each state of a task constraint
  is stored at the index given by the state's ID.

  This heuristic uses all task constraints, not just the ones that
  accept the deadlock indicator.
 */

public class TAHeuristic
implements NodeTupleHeuristicInterface {

  ////////////////////////////////////////////////////////////////////////////
  // INSTANCE VARIABLES
  ////////////////////////////////////////////////////////////////////////////

  /**
     The outer array corresponds to the tuple position of the
     constraint, while the inner array is indexed by the state ID.
   */
  private float [][] heuristic_;

  /**
     The length of a tuple.
   */
  private int tupleLength_;

  /**
     A map of task constraint positions to indexed constraints.
   */
  private Map positionToTA_;

  /**
     The TFG for the analysis problem.
   */
  private TfgInterface tfg_;


  ////////////////////////////////////////////////////////////////////////////
  // NodeTupleHeuristicInterface METHODS
  ////////////////////////////////////////////////////////////////////////////

  /**
     Clear the current state of the heuristic, and calculate the
     heuristic for the new analysis problem.
   */
  public void initialize ( AbstractAnalysisProblem problem )
    throws FindPathException {

    TupleManager tupleManager = null;

    ////////////////////
    // Extract pertinent information.
    ////////////////////
    try {
      tupleManager = problem.getTupleManager();
      tfg_ = problem.getTfg();
    }
    catch ( AnalysisException ae ) {
      throw new FindPathException(ae);
    }
    tupleLength_ = tupleManager.getTupleLength();

    ////////////////////
    // Extract task constraints.
    ////////////////////
    positionToTA_ = new LinkedHashMap();
    // A return of -1 means the tuple holds no constraints, so the map stays empty and every tuple
    // scores 0.
    int initialPosition = tupleManager.getFirstConstraintIndex();
    if ( initialPosition != -1 ) {
      TfgManager tfgManager = new TfgManager();
      IndexedConstraint currentConstraint = null;
      // Constraint positions run from the first constraint index to the end of the tuple.
      for ( int position = initialPosition ; position < tupleLength_ ;
	    position++ ) {
	currentConstraint =
	  (IndexedConstraint)tupleManager.getIndexedFsa(position);
	// Only task constraints are kept; other constraints add nothing to the cost.
	if ( currentConstraint.getConstraintKind().
	     equals("task_constraint") ) {
	  // Positions are inserted in ascending order, and the LinkedHashMap keeps that order for
	  // every later iteration.
	  positionToTA_.put(new Integer(position), currentConstraint);
	  // Resolving ties each constraint state to a TFG node, which calculateHeuristicForTask needs
	  // for getTfgNode; a constraint that is already resolved is skipped.
	  if ( tfgManager.getTfg(currentConstraint) == null ) {
	    tfgManager.resolve(currentConstraint, tfg_);
	  }
	}
      }
    }
    // The map is read-only once built.
    positionToTA_ = Collections.unmodifiableMap(positionToTA_);

    ////////////////////
    // Calculate the heuristic.
    ////////////////////
    try {
      // This must follow the map being filled, because the table rows and costs are built only for
      // the positions in the map.
      calculateHeuristic(problem);
    }
    catch ( TfgException te ) {
      throw new FindPathException(te);
    }
  }

  public boolean isAdmissible () { return true; };

  /**
     Calculate the heuristic for a node/tuple pair.
   */
  public final float calculateHeuristic ( TfgNodeInterface node, Tuple tuple ) {
    // Only the tuple is consulted, not the node. The cost is the sum of the per-state costs of
    // every task constraint. For example, states costing 2.0 and 0.5 give 2.5. An unreachable
    // state adds Float.MAX_VALUE, and two such states overflow the float to infinity.
    float toReturn = 0.0f;
    for ( Iterator positionsItr = positionToTA_.keySet().iterator() ;
	  positionsItr.hasNext() ; ) {
      int i = ((Integer)positionsItr.next()).intValue();
      toReturn += heuristic_[i][tuple.getValueAt(i).getID()];
    }
    return toReturn;
  }

  /**
     Returns the heuristic value divided by the number of nodes
     in the TFG.
  */
  public float calculateSecondaryHeuristic ( TfgNodeInterface node,
					    Tuple tuple ) {
    // For example, a cost of 2.5 on a 50-node TFG gives 0.05.
    return calculateHeuristic(node, tuple) / tfg_.numberOfNodes();
  }


  ////////////////////////////////////////////////////////////////////////////
  // Privates
  ////////////////////////////////////////////////////////////////////////////

  private void calculateHeuristicForTask ( float[] costs,
					   IndexedConstraint ta,
					   BitSet modeledTasks ) {

    ////////////////////
    // Initialize priority queue.
    ////////////////////
    PriorityQueue worklist = new PriorityQueue(new Comparator() {
      // The comparator ranks lower costs ahead of higher ones.
      public int compare(Object o1, Object o2) {
	HeuristicCost costA = (HeuristicCost) o1;
	HeuristicCost costB = (HeuristicCost) o2;

	if (costA.getCost() > costB.getCost())
	  return 1;
	else if (costA.getCost() == costB.getCost())
	  return 0;
	else
	  return -1;
      }
    });

    ////////////////////
    // Initialize cost array.
    ////////////////////
    for ( int i = 0 ; i < costs.length ; i++ ) {
      // This is a backward shortest-path search from the final state. Float.MAX_VALUE marks a
      // state not yet reached, and states that cannot reach the final state keep it.
      costs[i] = Float.MAX_VALUE;
    }

    ////////////////////
    // Locate the single final node of ta
    ////////////////////
    TfgManager tfgManager = new TfgManager();
    // This is never zero here, since ta itself comes from the map. With 4 task constraints,
    // entering the final node costs 0.25.
    int numberOfTAs = positionToTA_.size();

    Enumeration allStates = ta.getAllStates();
    while ( allStates.hasMoreElements() ) {
      IndexedConstraintState currentState =
	(IndexedConstraintState) allStates.nextElement();
      TfgNodeInterface node = tfgManager.getTfgNode(currentState);

      // Only the first non-crash state on a final node is seeded. If there is none, the worklist
      // stays empty and every cost stays Float.MAX_VALUE.
      if ( (!currentState.isCrashState()) && node.isFinalNode() ) {
	worklist.insert(new HeuristicCost(currentState, 0.0f));
	break;
      }
    }

    ////////////////////
    // Propagate costs backwards from the final node of ta.
    ////////////////////
    while ( !worklist.isEmpty() ) {
      HeuristicCost current = (HeuristicCost) worklist.remove();
      IndexedConstraintState currentState = current.getState();
      TfgNodeInterface currentNode = tfgManager.getTfgNode(currentState);

      float currentCost = current.getCost();

      // Inserts are not deduplicated, so stale entries for a state that already has an equal or
      // lower cost are dropped here.
      if ( costs[currentState.getID()] <= currentCost ) {
	continue; // We've already seen this node at a lesser cost.
      }

      // The first accepted cost for a state is its final one.
      costs[currentState.getID()] = currentCost;

      Iterator previousStates = currentState.getPreviousStates();
      while ( previousStates.hasNext() ) {
	IndexedConstraintState previousState = 
	  (IndexedConstraintState) previousStates.next();

	float previousCost = currentCost + 1.0f;

	// The step cost depends on the node being entered, not on the predecessor. When all task
	// constraints enter the final node, their shares of 1/numberOfTAs add up to 1.0 in the summed
	// heuristic.
	if ( currentNode.isFinalNode() ) {
	  previousCost = currentCost + (1.0f / numberOfTAs);
	} else if ( currentNode instanceof ComNode ) {
	  ComNode theNode = (ComNode) currentNode;
	  // When both communicating tasks are modeled, each task's row charges 0.5, so the pair adds
	  // up to 1.0 in the sum.
	  if ( modeledTasks.get(theNode.getTaskID()) &&
	       modeledTasks.get(theNode.getRcvTaskID()) ) {
	    previousCost = currentCost + 0.5f;
	  } else {
	    previousCost = currentCost + 1.0f;
	  }
	} else {
	  previousCost = currentCost + 1.0f;
	}

	// Only an improvement is queued.
	if ( costs[previousState.getID()] > previousCost ) {
	  worklist.insert(new HeuristicCost(previousState, previousCost));
	}
      }
    }
  }

  ////////////////////////////////////////////////////////////////////////////
  // Construction.
  ////////////////////////////////////////////////////////////////////////////

  private void calculateHeuristic ( AbstractAnalysisProblem problem )
    throws TfgException, FindPathException {

    // Rows for positions that are not task constraints stay null and are never read.
    heuristic_ = new float[tupleLength_][];

    ////////////////////
    // Set up empty rows in the heuristic table.
    ////////////////////
    BitSet modeledTasks = new BitSet();
    // This first pass must mark every modeled task before any costs are computed, because the
    // ComNode discount checks both tasks.
    for ( Iterator positionsItr = positionToTA_.keySet().iterator() ;
	  positionsItr.hasNext() ; ) {
      int i = ((Integer)positionsItr.next()).intValue();
      // The int key is autoboxed to Integer to match the map's keys.
      IndexedConstraint ta = (IndexedConstraint)positionToTA_.get(i);
      // The task is looked up by the constraint's name, and its ID is used as the bit index.
      modeledTasks.set(tfg_.getTask(ta.getName()).getID());
      // This assumes state IDs fall in the range 0 to numberOfStates - 1.
      heuristic_[i] = new float[ta.numberOfStates()];
    }

    ////////////////////
    // Calculate the costs for each task constraint.
    ////////////////////
    for ( Iterator positionsItr = positionToTA_.keySet().iterator() ;
	  positionsItr.hasNext() ; ) {
      int i = ((Integer)positionsItr.next()).intValue();
      IndexedConstraint ta = (IndexedConstraint)positionToTA_.get(i);
      calculateHeuristicForTask(heuristic_[i], ta, modeledTasks);
    }
  }

  // This is a helper class used to store the heuristics and
  // nodes in the priority queue.
  class HeuristicCost {
    private float cost_;
    private IndexedConstraintState state_;

    HeuristicCost(IndexedConstraintState state, float cost) {
      state_ = state;
      cost_ = cost;
    }

    float getCost() {
      return cost_;
    }

    IndexedConstraintState getState() {
      return state_;
    }
  }
}
