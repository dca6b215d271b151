package laser2.lstar;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * The observation table of L*: the prefixes S, the suffixes E, the actions
 * A and the teacher's answer for each queried sequence.  The row of a
 * sequence s is the list of answers for s followed by each suffix of E.
 */
public abstract class AbstractLStar implements LStarInterface
{
	/** The empty sequence. */
	public static final ArrayList LAMBDA = new ArrayList();

	/** Orders sequences by length, then action by action. */
	public static final Comparator sequenceComparator = new Comparator() {
		public int compare(Object first, Object second)
		{
			List a = (List)first;
			List b = (List)second;
			if (a.size() != b.size())
			{
				return a.size() - b.size();
			}
			for (int i = 0; i < a.size(); i++)
			{
				int c = ((String)a.get(i)).compareTo((String)b.get(i));
				if (c != 0)
				{
					return c;
				}
			}
			return 0;
		}
	};

	protected MinimallyAdequateTeacherInterface teacher_;
	protected boolean initialized_;
	private TreeSet S;
	private TreeSet E;
	private TreeSet A;
	private TreeMap T;

	/** Starts an empty table taught by a teacher.
	 * @param teacher the teacher.
	 * @throws LStarException the teacher has no alphabet.
	 */
	public void initialize(MinimallyAdequateTeacherInterface teacher) throws LStarException
	{
		if (teacher == null)
		{
			throw new LStarException("The teacher cannot be null.");
		}
		teacher_ = teacher;
		teacher_.setLStar(this);
		S = new TreeSet(sequenceComparator);
		E = new TreeSet(sequenceComparator);
		A = new TreeSet();
		T = new TreeMap(sequenceComparator);
		for (Iterator actions = teacher_.getAlphabet(); actions.hasNext();)
		{
			A.add(actions.next());
		}
		initialized_ = true;
	}

	/** Starts a table with given prefixes and suffixes.
	 * @param teacher the teacher.
	 * @param initialS the prefixes, lists of actions.
	 * @param initialE the suffixes, lists of actions.
	 * @throws LStarException the teacher fails.
	 */
	public void initialize(MinimallyAdequateTeacherInterface teacher, Set initialS,
			TreeSet initialE) throws LStarException
	{
		initialize(teacher);
		for (Iterator suffixes = initialE.iterator(); suffixes.hasNext();)
		{
			addToE(new ArrayList((List)suffixes.next()));
		}
		for (Iterator prefixes = initialS.iterator(); prefixes.hasNext();)
		{
			addToS(new ArrayList((List)prefixes.next()));
		}
	}

	/** Returns the prefixes in order.
	 * @return an iterator over ArrayLists.
	 */
	protected Iterator getS()
	{
		return new ArrayList(S).iterator();
	}

	/** Returns the suffixes in order.
	 * @return an iterator over ArrayLists.
	 */
	protected Iterator getE()
	{
		return new ArrayList(E).iterator();
	}

	/** Returns the actions in order.
	 * @return an iterator over Strings.
	 */
	protected Iterator getA()
	{
		return A.iterator();
	}

	public int getSSize()
	{
		return S.size();
	}

	public int getESize()
	{
		return E.size();
	}

	public int getASize()
	{
		return A.size();
	}

	/** Asks the teacher about a sequence once, then remembers the answer.
	 * @param sequence the sequence.
	 * @return the answer.
	 * @throws LStarException the teacher fails.
	 */
	protected boolean query(List sequence) throws LStarException
	{
		Boolean answer = (Boolean)T.get(sequence);
		if (answer == null)
		{
			answer = Boolean.valueOf(teacher_.query(new ArrayList(sequence)));
			T.put(new ArrayList(sequence), answer);
		}
		return answer.booleanValue();
	}

	private static ArrayList concat(List first, List second)
	{
		ArrayList sequence = new ArrayList(first);
		sequence.addAll(second);
		return sequence;
	}

	/** Returns the row of a sequence.
	 * @param sequence the sequence.
	 * @return the answers for the sequence followed by each suffix.
	 * @throws LStarException the teacher fails.
	 */
	protected List getRow(List sequence) throws LStarException
	{
		List row = new ArrayList();
		for (Iterator suffixes = getE(); suffixes.hasNext();)
		{
			row.add(Boolean.valueOf(query(concat(sequence, (List)suffixes.next()))));
		}
		return row;
	}

	/** Adds a prefix and fills its row and the rows of its one-action extensions.
	 * @param sequence the prefix.
	 * @throws LStarException the teacher fails.
	 */
	protected void addToS(ArrayList sequence) throws LStarException
	{
		S.add(sequence);
		getRow(sequence);
		for (Iterator actions = getA(); actions.hasNext();)
		{
			ArrayList extension = new ArrayList(sequence);
			extension.add(actions.next());
			getRow(extension);
		}
	}

	/** Adds a suffix and fills its column.
	 * @param suffix the suffix.
	 * @throws LStarException the teacher fails.
	 */
	protected void addToE(ArrayList suffix) throws LStarException
	{
		E.add(suffix);
		for (Iterator prefixes = getS(); prefixes.hasNext();)
		{
			ArrayList prefix = (ArrayList)prefixes.next();
			query(concat(prefix, suffix));
			for (Iterator actions = getA(); actions.hasNext();)
			{
				ArrayList extension = new ArrayList(prefix);
				extension.add(actions.next());
				query(concat(extension, suffix));
			}
		}
	}

	/** Returns the prefixes whose row equals the row of a prefix extended by an action.
	 * @param sequence the prefix.
	 * @param action the action.
	 * @return the matching prefixes.
	 * @throws LStarException the teacher fails.
	 */
	protected Set getMatchingRows(ArrayList sequence, String action) throws LStarException
	{
		ArrayList extension = new ArrayList(sequence);
		extension.add(action);
		List row = getRow(extension);
		Set matching = new TreeSet(sequenceComparator);
		for (Iterator prefixes = getS(); prefixes.hasNext();)
		{
			ArrayList prefix = (ArrayList)prefixes.next();
			if (getRow(prefix).equals(row))
			{
				matching.add(prefix);
			}
		}
		return matching;
	}

	/** Returns whether the sequence itself is in the language.
	 * @param sequence the sequence.
	 * @return the answer.
	 * @throws LStarException the teacher fails.
	 */
	protected boolean isRowAccepting(ArrayList sequence) throws LStarException
	{
		return query(sequence);
	}

	/** Checks that a counterexample uses only actions of the alphabet.
	 * @param counterExample the counterexample.
	 * @throws LStarException it does not.
	 */
	protected void checkCounterExamplePrerequisites(List counterExample) throws LStarException
	{
		for (Iterator actions = counterExample.iterator(); actions.hasNext();)
		{
			Object action = actions.next();
			if (!A.contains(action))
			{
				throw new LStarException("Counterexample action " + action + " is not in the alphabet.");
			}
		}
	}

	/** Writes a sequence as its actions separated by periods, or LAMBDA.
	 * @param sequence the sequence.
	 * @return the text.
	 */
	public static String sequenceToString(List sequence)
	{
		if (sequence.isEmpty())
		{
			return "LAMBDA";
		}
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < sequence.size(); i++)
		{
			if (i > 0)
			{
				text.append(".");
			}
			text.append(sequence.get(i));
		}
		return text.toString();
	}
}
