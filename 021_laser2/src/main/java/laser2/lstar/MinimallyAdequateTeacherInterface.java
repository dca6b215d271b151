package laser2.lstar;

import java.util.Iterator;
import java.util.List;

/**
 * The teacher of an L* learner.  Sequences are lists of action names.
 */
public interface MinimallyAdequateTeacherInterface
{
	/** Membership query.
	 * @param sequence the sequence of actions.
	 * @return <code>true</code> if the sequence is in the target language.
	 * @throws LStarException the query cannot be answered.
	 */
	public boolean query(List sequence) throws LStarException;

	/** Equivalence query.
	 * @param candidate the conjectured automaton.
	 * @return <code>null</code> if it is correct, else a counterexample sequence.
	 * @throws LStarException the query cannot be answered.
	 */
	public List conjecture(Candidate candidate) throws LStarException;

	/** Enumerates the action names.
	 * @return the alphabet.
	 */
	public Iterator getAlphabet();

	/** Makes an FSA from a candidate.
	 * @param candidate the candidate.
	 * @return the FSA.
	 * @throws LStarException the FSA cannot be made.
	 */
	public Object getFSA(Candidate candidate) throws LStarException;

	/** Tells the teacher which learner it teaches.
	 * @param lstar the learner.
	 */
	public void setLStar(LStarInterface lstar);

	/** Reports progress of the learner.
	 * @param s the line.
	 */
	public void println(String s);
}
