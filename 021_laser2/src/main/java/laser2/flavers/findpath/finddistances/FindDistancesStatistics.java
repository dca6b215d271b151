package laser2.flavers.findpath.finddistances;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.BitSet;
import java.util.List;
import java.util.Vector;

import laser2.flavers.analysis.AnalysisStatistics;

/**
 * An extension of the AnalysisStatistics class for use with FindDistances.
 * Adds the vector levelSizes_ to the super class's layout.
 * This vector is treated like a matrix row.
 */
public class FindDistancesStatistics extends AnalysisStatistics {
    private List levelSizes_;
    private BitSet violatingLevels_;
    
    /**
     * The constructor.
     * @param nodes The number of nodes examined.
     * @param edges The number of edges examined.
     * @param mipEdges The total number of mip edges.
     * @param tuples The number of tuples that were created.
     * @param nodetuples The total number of node/tuple pairs from the tuple manager's perspective.
     * @param levelSizes The size of each search level.
     * @param violatingLevels The levels at which a violating tuple was found.
     */
    protected FindDistancesStatistics(int nodes, int edges, int mipEdges, long tuples, long nodetuples, List levelSizes, BitSet violatingLevels) {
        super(nodes,edges,mipEdges,tuples,nodetuples);
        // Copies are kept so that later changes to the caller's list or bit set don't alter these
        // statistics.
        levelSizes_=new Vector(levelSizes);
        violatingLevels_=(BitSet)violatingLevels.clone();
    }

    /**
     * Prints this object on the given writer.
     * Prints the contents of the super classes, then
     * the contents of levelSizes_ and violatingLevels_.
     */
    public void print(Writer out) throws IOException {
        super.print(out);
        PrintWriter pw = new PrintWriter(out,true);
        pw.println("Level sizes:");
        // Levels are numbered from 0, the level of the initial pair.
        for (int level=0;level<numberOfLevels();level++) {
            pw.print("\tLevel "+level+" size is "+getLevelSize(level));
            if (isLevelViolating(level)) {pw.print("  (violating tuple found)");}
            pw.println();
        }
        // PrintWriter does not throw IOException, so checkError is how a failed write gets
        // reported.
        if (pw.checkError()) {throw new IOException();}
    }

    public int getLevelSize(int level) {
        // Throws IndexOutOfBoundsException for a level outside 0 to numberOfLevels()-1.
        return ((Integer)levelSizes_.get(level)).intValue();
    }

    public boolean isLevelViolating(int level) {
        // A level past the end of the bit set reads as false.
        return violatingLevels_.get(level);
    }

    public List getLevelSizes() {
        return new Vector(levelSizes_);
    }

    public int numberOfLevels() {
        return levelSizes_.size();
    }
}
