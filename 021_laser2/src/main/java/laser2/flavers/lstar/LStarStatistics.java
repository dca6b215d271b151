/*
 * Holds the statistics of an L* run over two modules. Module 1 graph counts and the tuple maxima
 * go to the AnalysisStatistics superclass. This class keeps module 2 graph counts, the node-tuple
 * sum, candidate sizes, query and conjecture counts, the S, A and E sizes and two optional clause
 * results. All values are set at construction and read back through getters, and print writes them
 * one per line, taking the clause node tuples from the clause results when they are present.
 */
package laser2.flavers.lstar;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.AnalysisStatistics;

public class LStarStatistics
	extends  AnalysisStatistics
{
	private int module2_nodes_ ;
	private int module2_edges_ ;
	private int module2_mipEdges_ ;
	/**
	 * Total of node tuples, kept as a long beside the maximum stored by the superclass.
	 */
	private long sumNodetuples_;
	/**
	 * Holds Integer values; print casts each element to Integer.
	 */
	private List candidateSizes_ ;
	private int queries_ ;
	private int conjectures_ ;
	private int Ssize_ ;
	private int Asize_ ;
	private int Esize_ ;
	/**
	 * Either clause result may be null; print then shows N/A for that clause.
	 */
	private AnalysisResults clause1Results_ ;
	private AnalysisResults clause2Results_ ;

	protected LStarStatistics (
		int module1_nodes, int module1_edges, int module1_mip,
		int module2_nodes, int module2_edges, int module2_mip,
		long maxTuples, long maxNodetuples, long sumNodetuples,
		List candidateSizes,
		int queries, int conjectures,
		int Ssize, int Asize, int Esize,
		AnalysisResults clause1Results, AnalysisResults clause2Results
	) {
		super (module1_nodes, module1_edges, module1_mip, maxTuples, maxNodetuples);
		module2_nodes_ = module2_nodes ;
		module2_edges_ = module2_edges ;
		module2_mipEdges_ = module2_mip ;
		sumNodetuples_ = sumNodetuples ;
		// Copied, so later changes to the caller's list don't reach this object.
		candidateSizes_ = new Vector<Integer>(candidateSizes) ;
		queries_ = queries ;
		conjectures_ = conjectures ;
		Ssize_ = Ssize ;
		Asize_ = Asize ;
		Esize_ = Esize ;
		clause1Results_ = clause1Results ;
		clause2Results_ = clause2Results ;
	}
		
	public int numberOfModule2TfgNodes()
	{
		return module2_nodes_ ;
	}
	
	public int numberOfModule2TfgEdges()
	{
		return module2_edges_ ;
	}
	
	public int numberOfModule2TfgMipEdges()
	{
		return module2_mipEdges_ ;
	}
	
	public long sumOfNodeTuples()
	{
		return sumNodetuples_ ;
	}
	
	public List getCandidateSizes()
	{
		// Returns a fresh copy, so callers can't alter the stored sizes.
		return new Vector<Integer>(candidateSizes_) ;
	}
	
	public int getNumberOfQueries()
	{
		return queries_ ;
	}
	
	public int getNumberOfConjectures()
	{
		return conjectures_ ;
	}
	
	public int getSSize()
	{
		return Ssize_ ;
	}
	
	public int getASize()
	{
		return Asize_ ;
	}
	
	public int getESize()
	{
		return Esize_ ;
	}
	
	public AnalysisResults getClause1Results()
	{
		return clause1Results_ ;
	}
	
	public AnalysisResults getClause2Results()
	{
		return clause2Results_ ;
	}
	
	public void print(Writer out) throws IOException
	{
		// Wraps the writer with autoflush on, so each println flushes.
		PrintWriter pw = new PrintWriter(out, true) ;
		
		pw.println("Module 1 TFG Nodes:  " + numberOfTfgNodes()) ;
		pw.println("Module 1 TFG Edges:  " + numberOfTfgEdges()) ;
		pw.println("Module 1 TFG MIP Edges:  " + numberOfTfgMipEdges()) ;
		pw.println("Module 2 TFG Nodes:  " + numberOfModule2TfgNodes()) ;
		pw.println("Module 2 TFG Edges:  " + numberOfModule2TfgEdges()) ;
		pw.println("Module 2 TFG MIP Edges:  " + numberOfModule2TfgMipEdges()) ;
		pw.println("Tuples Maximum:  " + numberOfTuples()) ;
		if ( clause1Results_ == null ) {
			pw.println("Clause 1 Node Tuples:  N/A" ) ;
		} else {
			pw.println("Clause 1 Node Tuples:  " + clause1Results_.getStatistics().numberOfNodeTuples() ) ;
		}
		if ( clause2Results_ == null ) {
			pw.println("Clause 2 Node Tuples:  N/A" ) ;
		} else {
			pw.println("Clause 2 Node Tuples:  " + clause2Results_.getStatistics().numberOfNodeTuples() ) ;
		}
		pw.println("Node Tuples Maximum:  " + numberOfNodeTuples()) ;
		pw.println("Node Tuples Sum:  " + sumOfNodeTuples()) ;
		pw.print("Candidate sizes:  ") ;
		// Sizes go on one line separated by commas: 3, 5 and 8 print as "3, 5, 8", and an empty
		// list leaves only the label.
		for	( Iterator sizes = getCandidateSizes().iterator() ; sizes.hasNext() ; ) {
			Integer size = (Integer) sizes.next() ;
			pw.print(size) ;
			if ( sizes.hasNext() ) {
				pw.print(", ") ;
			}
		}
		pw.println() ;
		pw.println("Queries:  " + getNumberOfQueries()) ;
		pw.println("Conjectures:  " + getNumberOfConjectures()) ;
		pw.println("S Size:  " + getSSize()) ;
		pw.println("A Size:  " + getASize()) ;
		pw.println("E Size:  " + getESize()) ;
		
		// PrintWriter swallows IOExceptions from the wrapped writer, so any failed write is
		// reported here as a single IOException after all lines have been tried.
		if ( pw.checkError() ) {
			throw new IOException() ;
		}
	}
}
