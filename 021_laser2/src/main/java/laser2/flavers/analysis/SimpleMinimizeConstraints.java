/*
 * Makes one greedy pass over the constraints, dropping each one whose removal still leaves every
 * result conclusive, and returns the survivors as a single problem.
 */
package laser2.flavers.analysis;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class SimpleMinimizeConstraints extends AbstractMinimizeConstraints
{
	@Override
	public List run_minimizer(Set allConstraints, boolean verbose) throws AnalysisException
	{
		List workingSet = new LinkedList( allConstraints );
		Iterator constraints = workingSet.iterator();
		while ( constraints.hasNext() )
		{
			Object constraint = constraints.next();
			// The test set is built from the current list, so earlier drops stay dropped: with a,
			// b and c, once a is dropped, b is tested against c alone.
			Set testSet = new LinkedHashSet( workingSet );
			testSet.remove( constraint );
			AnalysisResults results = getResults( testSet );
			if ( results.allConclusive() )
				constraints.remove();
		}

		AbstractAnalysisProblem minimal =
			getAnalysisProblem( new LinkedHashSet( workingSet ) );
		return Collections.singletonList( minimal );
	}
}
