/*
 * Precomputes, for each state of the first indexed property automaton, a distance to the nearest
 * violation state that has no outgoing transitions. initialize must run before calculateHeuristic:
 * it takes the property from the tuple manager, sizes distance_ by state count and fills it. The
 * fill runs a cheapest-first search backwards over predecessor edges using StateDistance entries.
 * States that feed straight into such sinks then get a fractional extra cost. calculateHeuristic
 * looks up the state held at tuple position 0, ignoring the node.
 */
package laser2.flavers.findpath.genericfindpath;

import java.util.Comparator;
import java.util.Enumeration;
import java.util.Iterator;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.findpath.FindPathException;
import laser2.flavers.indexedfsa.IndexedFsa;
import laser2.flavers.indexedproperty.IndexedProperty;
import laser2.flavers.indexedproperty.IndexedPropertyState;
import laser2.flavers.tuple.Tuple;
import laser2.flavers.tuple.TupleManager;
import laser2.graph.tfg.TfgNodeInterface;
import laser2.util.PriorityQueue;

/**
 *  Heuristic implementation of trap states.
 *  Computes distance to the nearest sink node.
 * 
 * 
 */
public class TrapHeuristic implements NodeTupleHeuristicInterface{

	private float[] distance_;
	private IndexedProperty property_;
	
	
	/**
	 * @see laser2.flavers.findpath.genericfindpath.NodeTupleHeuristicInterface#initialize(laser2.flavers.analysis.AbstractAnalysisProblem)
	 */
	public void initialize(AbstractAnalysisProblem analysisProblem)
			throws FindPathException {
		property_ = null;
		try {
			TupleManager tupleManager = analysisProblem.getTupleManager();
			IndexedFsa[] ifs = tupleManager.getIndexedFsas();
			// The first indexed FSA must be an IndexedProperty, or this cast throws.
			property_ = (IndexedProperty)ifs[0];
		} catch (AnalysisException e) {
			throw new FindPathException(e);
		}
		distance_ = new float[property_.numberOfStates()];
		calculateDistance();
	}

	/**
	 * @see laser2.flavers.findpath.genericfindpath.NodeTupleHeuristicInterface#calculateHeuristic(laser2.graph.tfg.TfgNodeInterface, laser2.flavers.tuple.Tuple)
	 */
	public float calculateHeuristic(TfgNodeInterface node, Tuple tuple) {
		// State IDs serve as indexes into distance_, so they must lie below numberOfStates.
		return distance_[tuple.getValueAt(0).getID()];
	}

	/**
	 * @see laser2.flavers.findpath.genericfindpath.NodeTupleHeuristicInterface#isAdmissible()
	 */
	public boolean isAdmissible() {
		return false;
	}
	
	private void calculateDistance() {
		// Orders entries by ascending cost, equal costs comparing as 0.
		PriorityQueue worklist = new PriorityQueue(new Comparator() {
			public int compare(Object left, Object right) {
				StateDistance leftDistance = (StateDistance)left;
				StateDistance rightDistance = (StateDistance)right;
				
				if (leftDistance.getCost() > rightDistance.getCost())
					return 1;
				if (leftDistance.getCost() == rightDistance.getCost())
					return 0;
				
				return -1;
			}
		});
		// No backward path needs as many edges as there are states, so this start value marks
		// unreached states; with 5 states, unreachable ones keep 5.0.
		float largestDis = property_.numberOfStates();
		for (int i = 0; i < distance_.length; i++) 
			distance_[i] = largestDis;

		Enumeration allStates = property_.getAllStates();
		while (allStates.hasMoreElements()) {
			IndexedPropertyState currentState = (IndexedPropertyState)allStates.nextElement();
			// Sinks are the seeds, each at cost 0.
			if (currentState.isViolation() && ! currentState.hasOutgoing())
				worklist.insert(new StateDistance(currentState, 0));	
		}
		while (! worklist.isEmpty()) {
			StateDistance current = (StateDistance)worklist.remove();
			IndexedPropertyState currentState = current.getState();
			float currentCost = current.getCost();
			// A state can be queued several times; only the first, cheapest removal sets its
			// distance, and later, costlier entries are skipped.
			if (distance_[currentState.getID()] <= currentCost)
				continue;
			distance_[currentState.getID()] = currentCost;
			
			Iterator preStates = currentState.getPreviousStates();
			while (preStates.hasNext()) {
				IndexedPropertyState preState = (IndexedPropertyState)preStates.next();
				// Self-loops would only lengthen the path, so they are skipped.
				if (preState.getID() == currentState.getID())
					continue;
				float previousCost = currentCost + 1.0f;
				// Queues a predecessor only when the new cost improves its current distance, which
				// bounds the queue's growth.
				if (distance_[preState.getID()] > previousCost)
					worklist.insert(new StateDistance(preState, previousCost));
			}
		}
		
		// States with transitions into sink violation states get
		// an extra cost that shrinks with the number of such transitions.
		//
		allStates = property_.getAllStates();
		while (allStates.hasMoreElements()) {
			IndexedPropertyState currentState = (IndexedPropertyState)allStates.nextElement();
			// Sinks keep their distance of 0 and get no extra cost.
			if (currentState.isViolation() && ! currentState.hasOutgoing())
				continue;
			float toSink = 0;
			// Duplicate transitions are counted separately: two transitions into sinks add 0.5,
			// one adds 1.0.
			Iterator nextStates = currentState.getDupNextStates();
			while (nextStates.hasNext()) {
				IndexedPropertyState nextState = (IndexedPropertyState)nextStates.next();
				if (nextState.isViolation() && ! nextState.hasOutgoing())
					toSink++;
			}
			if (toSink > 0) // trap state
				distance_[currentState.getID()] += (1.0f / toSink);
		}
		for (int i = 0; i < distance_.length; i++) {
			// Prints every state's distance to standard output on each initialize.
			System.out.println(("" + i) + ": " + distance_[i]);
		}
	}

	/**
	 * Pairs a state with a tentative cost; both are fixed at construction.
	 */
	class StateDistance {
		private float cost_;
		private IndexedPropertyState state_;
		StateDistance(IndexedPropertyState state, float cost) {
			state_ = state;
			cost_ = cost;
		}
		float getCost() {
			return cost_;
		}
		IndexedPropertyState getState() {
			return state_;
		}
	}

}
