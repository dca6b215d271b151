package laser2.lstar;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

/** An L* learner that handles counterexamples in the manner of Rivest and Schapire:
 *  a binary search over the counterexample finds a split point and the resulting
 *  suffix is added to E.
 */

public class RivestSchapireLStar extends AbstractLStar
{
	/** Initialize the algorithm using a Minimally Adequate Teacher.  
	 *  A minimally adequate teacher must accept QueryObjects and Candidates.  It is important 
	 *  to note that there is NO constraint on when the teacher may be called during its lifetime.
	 *  @param teacher A MinimallyAdequateTeacher.   
	 *  @throws LStarException There is a problem with the LStar algorithm.
	 */
	public void initialize(MinimallyAdequateTeacherInterface teacher) throws LStarException
	{
		// S and E must both hold the empty sequence before any query, so the start row exists and
		// every row has an entry for the empty suffix.
		super.initialize(teacher);
		addToS(LAMBDA);
		addToE(LAMBDA);
	}
	
	/** Learn a Finite State Automaton.  Actually, it learns a description of
	 *  an FSA.  The teacher converts the description into an FSA.
	 */
	public Object learnFSA() throws LStarException
	{
        if (!initialized_) throw new LStarException("L* Algorithm has not been initialized");
		
		// Each round makes T closed, conjectures, and either returns or adds one suffix to E; the
		// loop ends only when the teacher returns a null counterexample.
		while (true)
		{
			makeTClosed();
			Candidate candidate = getCandidate();
			List counterExample = teacher_.conjecture(candidate);
			
			// T is correct with the conjectured FSA!
			if (counterExample == null)
			{
				teacher_.println("T is correct.  Finished");
				return teacher_.getFSA(candidate);
			}

			// Otherwise, T must be updated.
			teacher_.println("T is incorrect.  Counterexample is:");
			for (Iterator actions = counterExample.iterator(); actions.hasNext();)
				teacher_.println("\t" + (String)actions.next());
			// The counterexample is copied into an ArrayList because updateT and getAlpha index
			// and iterate it as one, and the teacher's list is left untouched.
			checkCounterExamplePrerequisites(counterExample);
			ArrayList ceList = new ArrayList();
			ceList.addAll(counterExample);
			updateT(candidate, ceList);
		}
	}

	/** Given the current state of the observation table, propose a Candidate FSA for the unknown target FSA. */
	private Candidate getCandidate() throws LStarException
	{
		// States are numbered so the empty sequence is always state 0, the start state; every
		// other row of S gets 1, 2, ... in iteration order, so nextID ends equal to the state
		// count.
		TreeMap FSAStateToS = new TreeMap();
		TreeMap SToFSAState = new TreeMap(sequenceComparator);
		int nextID = 1;
		for (Iterator SElems = getS(); SElems.hasNext();)
		{
			ArrayList SElem = (ArrayList)SElems.next();
			Integer nextStateID = null;
			if (SElem.equals(LAMBDA))
			{
				nextStateID = new Integer(0);
			}
			else
			{
				nextStateID = new Integer(nextID);
				nextID++;
			}
			SToFSAState.put(SElem, nextStateID);
			FSAStateToS.put(nextStateID, SElem);
		}
		Candidate candidate = new Candidate(nextID, FSAStateToS);
		candidate.setStartState(0);
		for (Iterator sElemsForTransitions = getS(); sElemsForTransitions.hasNext();)
		{
			ArrayList currentSElem = (ArrayList)sElemsForTransitions.next();
			int currentState = ((Integer)SToFSAState.get(currentSElem)).intValue();
			candidate.setAcceptingState(currentState, isRowAccepting(currentSElem));
			for (Iterator AElems = getA(); AElems.hasNext();)
			{
				String AElem = (String)AElems.next();
				Set matchingSElems = getMatchingRows(currentSElem, AElem);
				// A closed table gives exactly one matching row per extension; zero or several
				// means the table is not closed or has equal rows in S, and no deterministic
				// transition can be built.
				if (matchingSElems.size() != 1)
					throw new LStarException("There is not 1 matching row for S=" + sequenceToString(currentSElem) +
					                         "A=" + AElem + ".  There are " + matchingSElems.size() + " matching rows.");
				ArrayList nextSElem = (ArrayList)matchingSElems.iterator().next();
				int nextState = ((Integer)SToFSAState.get(nextSElem)).intValue();
				candidate.setTransition(currentState, AElem, nextState);
			}
		}
		return candidate;
	}

	/** Given a counterexample witnessing the proposed Candidate FSA is erroneous, update T. */
	private void updateT(Candidate candidate, ArrayList counterExample) throws LStarException
	{
		// For each 0<=i<=|t|, determine alpha(i) once and only once.
		Boolean[] memoized = new Boolean[counterExample.size() + 1];
		// alpha(i) queries the candidate's access row for the first i actions followed by the
		// rest; alpha(0) and alpha(n) must differ for the counterexample to contain a split point.
		boolean alpha0 = getAlpha(candidate, counterExample, 0, memoized);
		boolean alphan = getAlpha(candidate, counterExample, memoized.length - 1, memoized);
		if (alpha0 == alphan)
			throw new LStarException("CounterExample " + sequenceToString(counterExample) + " does not" + 
					" witness a" + " difference between the FSA being learned" + 
					" and the" + " conjectured automaton. " + " alpha_0 =" +
					" alpha_n = " + alpha0 + ".");

		// The search runs over 0..n so that it may compare alpha(mid) with alpha(mid+1); memoized
		// has n+1 slots, so both reads stay in range.
		int splitPoint = binarySearch(candidate, counterExample, memoized, 0, counterExample.size());
		ArrayList prefix = new ArrayList();
		ArrayList suffix = new ArrayList();

		// Create the prefix and suffix of counterExample based on the split point.
		for (Iterator actions = counterExample.iterator(); actions.hasNext();)
		{
			String action = (String)actions.next();
			// The prefix takes splitPoint+1 actions and the rest becomes the suffix; for a
			// 5-action counterexample split at 2, the suffix added to E is actions 3 and 4.
			if (prefix.size() < splitPoint + 1)
				prefix.add(action);
			else
				suffix.add(action);
		}

		addToE(suffix);
	}

	// recursively find split point.
	private int binarySearch(Candidate candidate, ArrayList counterExample, Boolean[] memoized, int low, int high) throws LStarException
	{
		// With low=0 and high=4, testPoint1 is 2 and testPoint2 is 3; a differing pair ends the
		// search at testPoint1.
		int testPoint1 = (low + high) / 2;
		int testPoint2 = testPoint1 + 1;
		boolean alpha1 = getAlpha(candidate, counterExample, testPoint1, memoized);
		boolean alpha2 = getAlpha(candidate, counterExample, testPoint2, memoized);

		// If alpha at the midpoint still equals alpha(0), the change lies to the right, otherwise
		// to the left; memoized[0] is always set before the first call.
		if (alpha1 != alpha2)
			return testPoint1;
		else if (alpha1 == memoized[0].booleanValue())
			return binarySearch(candidate, counterExample, memoized, testPoint1 + 1, high);
		else
			return binarySearch(candidate, counterExample, memoized, low, testPoint1 - 1);
	}

	// Get alpha(point) for the given counterExample.  If it is not memoized, then create it and memoize it.
	private boolean getAlpha(Candidate candidate, ArrayList counterExample, int point, Boolean[] memoized) throws LStarException
	{
		// Memoizing keeps each alpha(i) to one membership query even when the search revisits a
		// point.
		if (memoized[point] != null)
			return memoized[point].booleanValue();
		
		ArrayList prefix = new ArrayList();
		ArrayList suffix = new ArrayList();
		
		// Create the prefix and suffix of the counter Example.
		for (Iterator actions = counterExample.iterator(); actions.hasNext();)
		{
			String action = (String)actions.next();
			if (prefix.size() < point)
				prefix.add(action);
			else
				suffix.add(action);
		}
	
		// Query Candidate to determine the state reached after the prefix.
		int currentState = candidate.getStartState();
		for (Iterator prefixActions = prefix.iterator(); prefixActions.hasNext();)
		{
			String action = (String)prefixActions.next();
			// The candidate is complete over A, so each prefix action has a transition; getS then
			// gives the row that represents the reached state.
			currentState =  candidate.getTransition(currentState, action);
		}

		// Then, concatenate the Member query of the state and the suffix to form a legal query.
		ArrayList sequence = new ArrayList();
		sequence.addAll((ArrayList)candidate.getS(currentState));
		sequence.addAll(suffix);

		// Find out the truth value of the result.  Store it in memoized.  Return it.
		boolean toReturn = teacher_.query(sequence);
		memoized[point] = new Boolean(toReturn);
		return toReturn;
	}
	
	/** Make T closed.  The teacher may be queried. */
	private void makeTClosed() throws LStarException
	{
		teacher_.println("Making T closed");
		// Adding a row can expose new unmatched extensions, so closedness is checked again from
		// the start until none remain.
		for (ArrayList offending = isTClosed(); offending != null; offending = isTClosed())
		{
			addToS(offending);
		}		
	}
	
	private ArrayList isTClosed() throws LStarException
	{
		for (Iterator SElems = getS(); SElems.hasNext();)
		{
			ArrayList SElem = (ArrayList)SElems.next();
			for (Iterator AElems = getA(); AElems.hasNext();)
			{
				String AElem = (String)AElems.next();
				Set matchingSElems = getMatchingRows(SElem, AElem);
				// No row of S matches s·a, so s·a is returned to become a new row; more than one
				// match is treated as an error.
				if (matchingSElems.size() == 0)
				{
					ArrayList sa = new ArrayList();
					sa.addAll(SElem);
					sa.add(AElem);
					return sa;
				}
				else if (matchingSElems.size() != 1)
					throw new LStarException("There is not 0 or 1 matching rows for S=" + sequenceToString(SElem) +
		                                     "A=" + AElem + ".  There are " + matchingSElems.size() + " matching rows.");
			}
		}
		return null;
	}
}
