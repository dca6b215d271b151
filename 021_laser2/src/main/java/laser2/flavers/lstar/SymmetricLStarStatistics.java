/*
 * Combines the L* statistics of the two modules of a symmetric run into one report. The superclass
 * is handed module 1's learning figures, the TFG figures of both modules and both clause results.
 * Module 2's learning figures are copied into the fields that end in 2. print writes one section
 * per module, then global lines that take the maximum node tuples and add up queries and
 * conjectures across the two.
 */
package laser2.flavers.lstar;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import laser2.flavers.analysis.AnalysisResults;

public class SymmetricLStarStatistics
    extends LStarStatistics
{
    /**
     * The fields ending in 2 hold module 2's learning figures, taken from stats2 once at
     * construction and never changed afterwards.
     */
    private long sumNodetuples2_;
    private long tuples2_;
    private long maxNodetuples2_;
    private List candidateSizes2_;
    private int queries2_;
    private int conjectures2_;
    private int Ssize2_;
    private int Asize2_;
    private int Esize2_;
    
    protected SymmetricLStarStatistics(
      LStarStatistics stats1,
      LStarStatistics stats2,
      AnalysisResults clause1Results,
      AnalysisResults clause2Results)
    {
        // Only the TFG counts come from stats2 here. printModule2Statistics reads them back
        // through the numberOfModule2Tfg accessors, while every other superclass figure belongs to
        // module 1.
        super(stats1.numberOfTfgNodes(), stats1.numberOfTfgEdges(),
	    stats1.numberOfTfgMipEdges(),
	    stats2.numberOfTfgNodes(), stats2.numberOfTfgEdges(),
	    stats2.numberOfTfgMipEdges(),
	    stats1.numberOfTuples(), stats1.numberOfNodeTuples(),
	    stats1.sumOfNodeTuples(), stats1.getCandidateSizes(),
	    stats1.getNumberOfQueries(), stats1.getNumberOfConjectures(),
	    stats1.getSSize(), stats1.getASize(), stats1.getESize(),
	    clause1Results, clause2Results);
        
        sumNodetuples2_ = stats2.sumOfNodeTuples();
        tuples2_ = stats2.numberOfTuples();
        maxNodetuples2_ = stats2.numberOfNodeTuples();
        // A new list, so later changes to stats2's list do not show up here.
        candidateSizes2_ = new ArrayList(stats2.getCandidateSizes());
        queries2_ = stats2.getNumberOfQueries();
        conjectures2_ = stats2.getNumberOfConjectures();
        Ssize2_ = stats2.getSSize();
        Asize2_ = stats2.getASize();
        Esize2_ = stats2.getESize();
    }
    
    public long sumOfNodeTuples2()
    {
        return sumNodetuples2_;
    }
    
    public long numberOfTuples2()
    {
        return tuples2_;
    }
    
    public long numberOfNodeTuples2()
    {
        // Reports module 2's maximum node tuples, stored in maxNodetuples2_ from
        // stats2.numberOfNodeTuples.
        return maxNodetuples2_;
    }
    
    public List getCandidateSizes2()
    {
        // A fresh copy on every call, so callers cannot alter the stored sizes.
        return new ArrayList(candidateSizes2_);
    }
    
    public int getNumberOfQueries2()
    {
        return queries2_;
    }
    
    public int getNumberOfConjectures2()
    {
        return conjectures2_;
    }
    
    public int getSSize2()
    {
        return Ssize2_;
    }
    
    public int getASize2()
    {
        return Asize2_;
    }
    
    public int getESize2()
    {
        return Esize2_;
    }
    
    @Override
    public void print(Writer out)
    throws IOException
    {
        // PrintWriter swallows write errors, so checkError after all output is the only way a
        // failure surfaces. It turns any failure into an IOException with no message.
        PrintWriter pw = new PrintWriter(out, true);
        // Both module sections come first, then a blank line, then the combined totals.
        printLocalStatistics(pw);
        pw.println();
        printGlobalStatistics(pw);
        
        if (pw.checkError()) {
            throw new IOException();
        }
    }
    
    protected void printLocalStatistics(
        PrintWriter pw)
    {
        printModule1Statistics(pw);
        pw.println();
        printModule2Statistics(pw);
    }
    
    protected void printGlobalStatistics(
        PrintWriter pw)
    {
        pw.println("Node Tuples Maximum:  " + getMaximumNumberOfNodeTuples());
        pw.println("Queries:  " + getTotalNumberOfQueries());
        pw.println("Conjectures:  " + getTotalNumberOfConjectures());
    }
    
    protected long getMaximumNumberOfNodeTuples()
    {
        // The larger of the two modules, not their sum: 40 and 55 gives 55.
        return Math.max(numberOfNodeTuples(), numberOfNodeTuples2());
    }
    
    protected int getTotalNumberOfQueries()
    {
        // A plain sum; 12 module 1 queries and 9 module 2 queries give 21.
        return getNumberOfQueries() + getNumberOfQueries2();
    }
    
    protected int getTotalNumberOfConjectures()
    {
        // Conjectures add the same way, so 3 and 4 give 7.
        return getNumberOfConjectures() + getNumberOfConjectures2();
    }
    
    protected void printModule1Statistics(
        PrintWriter pw)
    {
        pw.println("Module 1 TFG Nodes:  " + numberOfTfgNodes());
        pw.println("Module 1 TFG Edges:  " + numberOfTfgEdges());
        pw.println("Module 1 TFG MIP Edges:  " +
            numberOfTfgMipEdges());
        pw.println("Module 1 Tuples Maximum:  " + numberOfTuples());
        pw.println("Module 1 Node Tuples Maximum:  " +
            numberOfNodeTuples());
        pw.println("Module 1 Node Tuples Sum:  " + sumOfNodeTuples());
        pw.print("Module 1 Candidate Sizes:  ");
        // Prints the sizes comma-separated, such as "3, 5, 7"; an empty list leaves only the label
        // before the newline.
        for (Iterator i = getCandidateSizes().iterator(); i.hasNext();) {
            Integer size = (Integer)i.next();
            pw.print(size);
            if (i.hasNext()) {
                pw.print(", ");
            }
        }
        pw.println();
        pw.println("Module 1 Queries:  " + getNumberOfQueries());
        pw.println("Module 1 Conjectures:  " + getNumberOfConjectures());
        pw.println("Module 1 S Size:  " + getSSize());
        pw.println("Module 1 A Size:  " + getASize());
        pw.println("Module 1 E Size:  " + getESize());
    }
    
    protected void printModule2Statistics(
        PrintWriter pw)
    {
        // These three TFG lines come from superclass accessors filled from stats2, unlike the
        // fields ending in 2 below.
        pw.println("Module 2 TFG Nodes:  " + numberOfModule2TfgNodes());
        pw.println("Module 2 TFG Edges:  " + numberOfModule2TfgEdges());
        pw.println("Module 2 TFG MIP Edges:  " +
            numberOfModule2TfgMipEdges());
        pw.println("Module 2 Tuples Maximum:  " + numberOfTuples2());
        pw.println("Module 2 Node Tuples Maximum:  " +
            numberOfNodeTuples2());
        pw.println("Module 2 Node Tuples Sum:  " + sumOfNodeTuples2());
        pw.print("Module 2 Candidate Sizes:  ");
        // Same formatting as module 1, applied to the copy that getCandidateSizes2 returns.
        for (Iterator i = getCandidateSizes2().iterator(); i.hasNext();) {
            Integer size = (Integer)i.next();
            pw.print(size);
            if (i.hasNext()) {
                pw.print(", ");
            }
        }
        pw.println();
        pw.println("Module 2 Queries:  " + getNumberOfQueries2());
        pw.println("Module 2 Conjectures:  " + getNumberOfConjectures2());
        pw.println("Module 2 S Size:  " + getSSize2());
        pw.println("Module 2 A Size:  " + getASize2());
        pw.println("Module 2 E Size:  " + getESize2());
    }

}
