package laser2.flavers.analysis;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import laser2.util.Combinations;
import laser2.util.CombinationsException;

/**
 *
 * Does an exhaustive search, removing one constraint at a time from the sets
 * that produce a conclusive answer, to identify the smallest constraint sets
 * that still produce a conclusive answer.
 */
public class BruteForceMinimizeConstraints extends AbstractMinimizeConstraints
{
	/**
	 * Store all run experiments to avoid doing any more experiments than
	 * necessary.
	 */
	private Set runExperiments_;

	/**
	 * Maps each constraint to its bit position; ids run from 0 to the number of constraints minus
	 * one, in the input set's iteration order.
	 */
	private Map constraintToId_;

	/**
	 * Inverse of constraintToId_: the element at index i is the constraint whose bit is i.
	 */
	private Object[] idToConstraint_;

	@Override
	public List run_minimizer(Set allConstraints, boolean verbose)
			throws AnalysisException
	{
		// Initialize.
		runExperiments_ = new HashSet();

		constraintToId_ = new HashMap();
		idToConstraint_ = new Object[allConstraints.size()];
		Iterator constraintIter = allConstraints.iterator();
		while (constraintIter.hasNext())
		{
			Object constraint = constraintIter.next();
			// The map's size before insertion is the next free id, so ids stay dense, e.g. three
			// constraints get 0, 1 and 2.
			int id = constraintToId_.size();
			constraintToId_.put(constraint, new Integer(id));
			idToConstraint_[id] = constraint;
		}

		Set workingSet = new LinkedHashSet();

		if (verbose)
			System.out
					.println("Trying problems of size " + (allConstraints.size() - 1));
		// Only constraints whose single removal stays conclusive are ever tried again, so deeper
		// sets are built only from these.
		Set safeToRemove = new LinkedHashSet();

		Iterator allConstraintIter = allConstraints.iterator();
		while (allConstraintIter.hasNext())
		{
			Object constraint = allConstraintIter.next();
			Set toTest = new LinkedHashSet(allConstraints);
			toTest.remove(constraint);
			AnalysisResults results = getResults(toTest);
			if (results.allConclusive())
			{
				safeToRemove.add(constraint);
				workingSet.add(getBitSet(toTest));
			}
		}

		// From here on this is read-only and is iterated for every set in every round.
		safeToRemove = Collections.unmodifiableSet(safeToRemove);

		// If no constraint can be dropped, the full set is the only answer.
		if (safeToRemove.isEmpty())
		{
			AbstractAnalysisProblem toReturn = getAnalysisProblem(allConstraints);
			return Collections.singletonList(toReturn);
		}

		// While we haven't processed all sets of the current size.
		while (true)
		{
			Set nextWorkingSet = new LinkedHashSet();

			if (verbose)
				System.out.println("Trying problems of size "
						+ (((BitSet) workingSet.iterator().next()).cardinality() - 1));
			Iterator currentBitSets = workingSet.iterator();
			while (currentBitSets.hasNext())
			{
				BitSet currentBitSet = (BitSet) currentBitSets.next();
				Set currentSet = getConstraintSet(currentBitSet);
				Iterator safes = safeToRemove.iterator();
				while (safes.hasNext())
				{
					Object safe = safes.next();
					if (currentSet.contains(safe))
					{
						Set nextSet = new LinkedHashSet(currentSet);
						nextSet.remove(safe);
						BitSet nextBitSet = getBitSet(nextSet);
						// Sets reachable by removing elements in different orders are tested only
						// once, e.g. {a,b,c} minus a then b, and minus b then a.
						if (!runExperiments_.contains(nextBitSet))
						{
							runExperiments_.add(nextBitSet);
							AnalysisResults results = getResults(nextSet);
							if (results.allConclusive())
								nextWorkingSet.add(nextBitSet);
							else
							{
								// No subset of an inconclusive set needs testing.
								try
								{
									// Marking every subset as already run means none of them is
									// tested later, on the premise that a subset of an
									// inconclusive set is itself inconclusive.
									Iterator subsets = Combinations.getAllCombinations(
											nextSet).iterator();
									while (subsets.hasNext())
									{
										Set subset = (Set) subsets.next();
										runExperiments_.add(getBitSet(subset));
									}
								}
								catch (CombinationsException e)
								{
									throw new AnalysisException(e);
								}
							}
						}
					}
				}
			}

			// When no set one element smaller stays conclusive, every set in the current round is
			// returned as a minimal answer.
			if (nextWorkingSet.isEmpty())
			{
				List toReturn = new ArrayList();
				Iterator currentSets = workingSet.iterator();
				while (currentSets.hasNext())
				{
					BitSet currentSet = (BitSet) currentSets.next();
					Set constraintSet = getConstraintSet(currentSet);
					AbstractAnalysisProblem problem = getAnalysisProblem(constraintSet);
					toReturn.add(problem);
				}
				return Collections.unmodifiableList(toReturn);
			}

			workingSet = nextWorkingSet;
		}
	}

	/**
	 * Get the bitset that represents the specified constraint set.
	 *
	 * @param constraints
	 *          the constraint set
	 * @return the bit set representing the constraint set
	 */
	private final BitSet getBitSet(Set constraints)
	{
		BitSet toReturn = new BitSet();
		Iterator constraintIter = constraints.iterator();
		while (constraintIter.hasNext())
		{
			Object constraint = constraintIter.next();
			// Every constraint must have come from the set passed to run_minimizer, or the id
			// lookup finds nothing.
			toReturn.set(((Integer) constraintToId_.get(constraint)).intValue());
		}
		return toReturn;
	}

	/**
	 * Get the unmodifiable constraint set represented by the specified bit set.
	 */
	private final Set getConstraintSet(BitSet constraints)
	{
		Set toReturn = new LinkedHashSet();
		for (int i = constraints.nextSetBit(0); i >= 0; i = constraints
				.nextSetBit(i + 1))
			toReturn.add(idToConstraint_[i]);
		return Collections.unmodifiableSet(toReturn);
	}

}
