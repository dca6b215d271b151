/*
 * Extends the symmetric L* statistics with three premise 3 tuple counters and passes the clause 1
 * results of both modules' statistics to the superclass. printLocalStatistics appends these
 * counters after the inherited output, separated by a blank line. The overall node-tuple maximum
 * also takes them into account.
 */
package laser2.flavers.lstar;

import java.io.PrintWriter;

public class
	Rule1bSymmetricLStarStatistics
extends
	SymmetricLStarStatistics
{
	private long sumNodetuples_ ;
	private long tuples_ ;
	private long maxNodetuples_ ;
	
	protected
	Rule1bSymmetricLStarStatistics (
		LStarStatistics stats1, LStarStatistics stats2,
		long maximumTuples, long maximumNodeTuples, long sumNodeTuples
	)
	{
		// The clause result arguments come from stats1's and stats2's clause 1 results.
		super(stats1, stats2, stats1.getClause1Results(), stats2.getClause1Results()) ;
		sumNodetuples_ = sumNodeTuples ;
		tuples_ =  maximumTuples ;
		maxNodetuples_ = maximumNodeTuples ;
	}
	
	public long getPremise3Tuples ()
	{
		return tuples_ ;
	}
	
	public long getPremise3MaxNodeTuples ()
	{
		return maxNodetuples_ ;
	}
	
	public long getPremise3SumNodeTuples ()
	{
		return sumNodetuples_ ;
	}
	
	protected void printLocalStatistics (PrintWriter pw)
	{
		super.printLocalStatistics(pw) ;
		pw.println() ;
		printPremise3Statistics(pw) ;
	}
	
	protected void
	printPremise3Statistics (PrintWriter pw)
	{
		pw.println("Premise 3 Tuples Maximum:  " + getPremise3Tuples()) ;
		pw.println("Premise 3 Node Tuples Maximum:  " + getPremise3MaxNodeTuples()) ;
		pw.println("Premise 3 Node Tuples Sum:  " + getPremise3SumNodeTuples()) ;
	}
	
	protected long getMaximumNumberOfNodeTuples ()
	{
		// Largest of the two modules' node-tuple maxima and the premise 3 maximum; for 10, 25 and
		// 7 it gives 25.
		return Math.max(  Math.max(numberOfNodeTuples() , numberOfNodeTuples2()) , getPremise3MaxNodeTuples()  ) ;
	}
}
