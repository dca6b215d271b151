package laser2.flavers.analysis;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import laser2.util.AbstractDeltaDebuggerTester;
import laser2.util.DeltaDebugger;
import laser2.util.DeltaDebuggerException;

public class DeltaDebuggingMinimizeConstraints extends
		AbstractMinimizeConstraints
{
	@Override
	public List run_minimizer(Set allConstraints, boolean verbose) throws AnalysisException
	{
		DeltaDebugger dd = new DeltaDebugger();

		DeltaDebuggingMinimizeConstraintsTester tester = new DeltaDebuggingMinimizeConstraintsTester(
				allConstraints, this);

		// If no constraints are needed for a conclusive result, the empty set is
		// minimal.
		Set minimal_constraints = null;
		try
		{
			// The tester returns true when the result is not all conclusive, so false here means
			// the empty set is already conclusive.
			if (!tester.runTest(Collections.EMPTY_SET))
				minimal_constraints = Collections.EMPTY_SET;
			else
				minimal_constraints = dd.runDeltaDebugger(tester, verbose, false);
		}
		catch (DeltaDebuggerException e)
		{
			throw new AnalysisException(e);
		}

		AbstractAnalysisProblem minimal = getAnalysisProblem(minimal_constraints);
		return Collections.singletonList(minimal);
	}

	class DeltaDebuggingMinimizeConstraintsTester extends
			AbstractDeltaDebuggerTester
	{
		private final Set constraints_;

		private final DeltaDebuggingMinimizeConstraints minimizer_;

		public DeltaDebuggingMinimizeConstraintsTester(Set constraints,
				DeltaDebuggingMinimizeConstraints minimizer)
		{
			// The tester reports the original constraint set as the changes the delta debugger
			// minimises.
			constraints_ = Collections.unmodifiableSet(constraints);
			minimizer_ = minimizer;
		}

		@Override
		public Set getChanges()
		{
			return constraints_;
		}

		@Override
		public boolean runTest(Set changes) throws DeltaDebuggerException
		{
			AnalysisResults results = null;
			try
			{
				results = minimizer_.getResults(changes);
			}
			catch (AnalysisException e)
			{
				throw new DeltaDebuggerException(e);
			}

			// An inconclusive result fails the test; the delta debugger keeps the subsets on
			// which it passes, that is on which every result is conclusive.
			return !results.allConclusive();
		}
	}

}
