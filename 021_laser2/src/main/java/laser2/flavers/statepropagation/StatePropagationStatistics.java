/*
 * Statistics for state propagation that add no fields: every constructor forwards to
 * AnalysisStatistics, and print delegates to it unchanged.
 */
package laser2.flavers.statepropagation;

import java.io.IOException;
import java.io.Writer;

import laser2.flavers.analysis.AnalysisStatistics;

/**
 * Extends {@link AnalysisStatistics}.
 * 
 * @see AnalysisStatistics
 */
public class StatePropagationStatistics
extends AnalysisStatistics
{
	protected StatePropagationStatistics(int nodes,
		int edges,
		int mipEdges,
		long tuples,
		long nodetuples)
	{
		super(nodes, edges, mipEdges, tuples, nodetuples);
	}

	protected StatePropagationStatistics(AnalysisStatistics stats)
	{
		super(stats);
	}

	/**
	 * Passing a StatePropagationStatistics resolves to this overload as the more specific one; it
	 * still only hands the object to the superclass constructor.
	 */
	protected StatePropagationStatistics(StatePropagationStatistics stats)
	{
		super(stats);
	}

	@Override
	public void print(Writer out)
	throws IOException
	{
		super.print(out);
	}
}
