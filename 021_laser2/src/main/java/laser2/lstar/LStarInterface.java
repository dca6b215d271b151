package laser2.lstar;

/**
 * An L* learner of a regular language, taught by a MinimallyAdequateTeacherInterface.
 */
public interface LStarInterface
{
	/** Learns the target, asking the teacher membership and equivalence queries.
	 * @return the FSA the teacher makes from the last candidate.
	 * @throws LStarException the learning fails.
	 */
	public Object learnFSA() throws LStarException;

	/** Returns the number of rows (prefixes) of the observation table.
	 * @return the size of S.
	 */
	public int getSSize();

	/** Returns the number of columns (suffixes) of the observation table.
	 * @return the size of E.
	 */
	public int getESize();

	/** Returns the number of actions of the alphabet.
	 * @return the size of A.
	 */
	public int getASize();
}
