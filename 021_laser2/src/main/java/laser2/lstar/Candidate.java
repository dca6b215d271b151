package laser2.lstar;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A conjectured deterministic automaton.  States are numbered from 0; each
 * state is reached by a sequence of the learner's observation table.
 */
public class Candidate
{
	private int numberOfStates;
	private TreeMap stateToS;
	private int startState;
	private boolean[] accepting;
	private Map[] transitions;

	/** Creates a candidate without transitions.
	 * @param numberOfStates the number of states.
	 * @param stateToS the access sequence of each state, keyed by Integer state number.
	 */
	public Candidate(int numberOfStates, TreeMap stateToS)
	{
		this.numberOfStates = numberOfStates;
		this.stateToS = stateToS;
		this.accepting = new boolean[numberOfStates];
		this.transitions = new Map[numberOfStates];
		for (int i = 0; i < numberOfStates; i++)
		{
			this.transitions[i] = new HashMap();
		}
	}

	public int numberOfStates()
	{
		return this.numberOfStates;
	}

	public int getStartState()
	{
		return this.startState;
	}

	public void setStartState(int state)
	{
		this.startState = state;
	}

	public boolean getAcceptingState(int state)
	{
		return this.accepting[state];
	}

	public void setAcceptingState(int state, boolean accepting)
	{
		this.accepting[state] = accepting;
	}

	/** Returns the state reached from a state on an action.
	 * @param state the state.
	 * @param action the action.
	 * @return the next state.
	 * @throws LStarException the state has no transition on the action.
	 */
	public int getTransition(int state, String action) throws LStarException
	{
		Integer next = (Integer)this.transitions[state].get(action);
		if (next == null)
		{
			throw new LStarException("State " + state + " has no transition on " + action);
		}
		return next.intValue();
	}

	public void setTransition(int state, String action, int nextState)
	{
		this.transitions[state].put(action, Integer.valueOf(nextState));
	}

	/** Returns the access sequence of a state.
	 * @param state the state.
	 * @return the sequence of actions.
	 */
	public List getS(int state)
	{
		return (List)this.stateToS.get(Integer.valueOf(state));
	}
}
