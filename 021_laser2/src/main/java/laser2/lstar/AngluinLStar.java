package laser2.lstar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** The L* learner of Angluin: the table is kept closed and consistent, and
 *  every prefix of a counterexample is added to S.
 */
public class AngluinLStar extends AbstractLStar
{
	/** Initialize the algorithm using a Minimally Adequate Teacher; S and E hold the empty sequence.
	 *  @param teacher A MinimallyAdequateTeacher.
	 *  @throws LStarException There is a problem with the LStar algorithm.
	 */
	public void initialize(MinimallyAdequateTeacherInterface teacher) throws LStarException
	{
		super.initialize(teacher);
		addToS(LAMBDA);
		addToE(LAMBDA);
	}

	/** Learn a Finite State Automaton; the teacher converts the last candidate into an FSA. */
	public Object learnFSA() throws LStarException
	{
		if (!initialized_) throw new LStarException("L* Algorithm has not been initialized");
		while (true)
		{
			makeTClosedAndConsistent();
			Candidate candidate = getCandidate();
			List counterExample = teacher_.conjecture(candidate);
			if (counterExample == null)
			{
				teacher_.println("T is correct.  Finished");
				return teacher_.getFSA(candidate);
			}
			teacher_.println("T is incorrect.  Counterexample is: " + sequenceToString(counterExample));
			checkCounterExamplePrerequisites(counterExample);
			ArrayList prefix = new ArrayList();
			addToS(new ArrayList(prefix));
			for (Iterator actions = counterExample.iterator(); actions.hasNext();)
			{
				prefix.add(actions.next());
				addToS(new ArrayList(prefix));
			}
		}
	}

	/** Adds rows until every extension of S by an action has the row of some
	 *  prefix, and suffixes until prefixes with equal rows have equal extensions. */
	private void makeTClosedAndConsistent() throws LStarException
	{
		boolean changed = true;
		while (changed)
		{
			changed = false;
			for (Iterator SElems = getS(); SElems.hasNext() && !changed;)
			{
				ArrayList SElem = (ArrayList)SElems.next();
				for (Iterator AElems = getA(); AElems.hasNext() && !changed;)
				{
					String AElem = (String)AElems.next();
					if (getMatchingRows(SElem, AElem).isEmpty())
					{
						ArrayList sa = new ArrayList(SElem);
						sa.add(AElem);
						addToS(sa);
						changed = true;
					}
				}
			}
			if (!changed)
			{
				ArrayList suffix = findInconsistency();
				if (suffix != null)
				{
					addToE(suffix);
					changed = true;
				}
			}
		}
	}

	/** Returns a new suffix a.e that separates two prefixes with equal rows, or null. */
	private ArrayList findInconsistency() throws LStarException
	{
		List prefixes = new ArrayList();
		for (Iterator SElems = getS(); SElems.hasNext();)
			prefixes.add(SElems.next());
		for (int i = 0; i < prefixes.size(); i++)
			for (int j = i + 1; j < prefixes.size(); j++)
			{
				ArrayList s1 = (ArrayList)prefixes.get(i);
				ArrayList s2 = (ArrayList)prefixes.get(j);
				if (!getRow(s1).equals(getRow(s2)))
					continue;
				for (Iterator AElems = getA(); AElems.hasNext();)
				{
					String AElem = (String)AElems.next();
					for (Iterator EElems = getE(); EElems.hasNext();)
					{
						ArrayList EElem = (ArrayList)EElems.next();
						ArrayList q1 = new ArrayList(s1);
						q1.add(AElem);
						q1.addAll(EElem);
						ArrayList q2 = new ArrayList(s2);
						q2.add(AElem);
						q2.addAll(EElem);
						if (query(q1) != query(q2))
						{
							ArrayList suffix = new ArrayList();
							suffix.add(AElem);
							suffix.addAll(EElem);
							return suffix;
						}
					}
				}
			}
		return null;
	}

	/** One state per distinct row; the state of a row is reached by its first prefix. */
	private Candidate getCandidate() throws LStarException
	{
		Map rowToState = new HashMap();
		TreeMap stateToS = new TreeMap();
		List rows = new ArrayList();
		// The empty sequence comes first in S, so its row is state 0, the start state.
		for (Iterator SElems = getS(); SElems.hasNext();)
		{
			ArrayList SElem = (ArrayList)SElems.next();
			List row = getRow(SElem);
			if (!rowToState.containsKey(row))
			{
				Integer state = Integer.valueOf(rowToState.size());
				rowToState.put(row, state);
				stateToS.put(state, SElem);
				rows.add(SElem);
			}
		}
		Candidate candidate = new Candidate(rowToState.size(), stateToS);
		candidate.setStartState(((Integer)rowToState.get(getRow(LAMBDA))).intValue());
		for (int state = 0; state < rows.size(); state++)
		{
			ArrayList SElem = (ArrayList)rows.get(state);
			candidate.setAcceptingState(state, isRowAccepting(SElem));
			for (Iterator AElems = getA(); AElems.hasNext();)
			{
				String AElem = (String)AElems.next();
				ArrayList sa = new ArrayList(SElem);
				sa.add(AElem);
				candidate.setTransition(state, AElem, ((Integer)rowToState.get(getRow(sa))).intValue());
			}
		}
		return candidate;
	}
}
