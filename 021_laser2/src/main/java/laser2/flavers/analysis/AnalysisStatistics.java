/*
 * Abstract, serializable record of the counts from one analysis run: TFG nodes, edges and MIP
 * edges, and two tuple counts. Values are fixed at construction, either given one by one or taken
 * from another instance, and print writes each count on its own labeled line.
 */
package laser2.flavers.analysis;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.Writer;

public abstract class AnalysisStatistics implements Serializable {
    private int tfgNodes_;
    private int tfgEdges_;
    private int tfgMipEdges_;
    /**
     * The tuple counts are long while the TFG counts are int, so large tuple totals do not
     * overflow.
     */
    private long tuples_;
    private long nodeTuples_;

    protected AnalysisStatistics(
        int nodes,
        int edges,
        int mipEdges,
        long tuples,
        long nodetuples) {
        tfgNodes_ = nodes;
        tfgEdges_ = edges;
        tfgMipEdges_ = mipEdges;
        tuples_ = tuples;
        nodeTuples_ = nodetuples;
    }

    /**
     * Reads every count through its accessor, so a subclass that overrides an accessor changes
     * what the copy stores.
     */
    protected AnalysisStatistics(AnalysisStatistics stats) {
        this(
            stats.numberOfTfgNodes(),
            stats.numberOfTfgEdges(),
            stats.numberOfTfgMipEdges(),
            stats.numberOfTuples(),
            stats.numberOfNodeTuples());
    }

    public int numberOfTfgNodes() {
        return tfgNodes_;
    }

    public int numberOfTfgEdges() {
        return tfgEdges_;
    }

    public int numberOfTfgMipEdges() {
        return tfgMipEdges_;
    }

    public long numberOfTuples() {
        return tuples_;
    }

    public long numberOfNodeTuples() {
        return nodeTuples_;
    }

    public void print(Writer out) throws IOException {
        // The PrintWriter wraps the caller's writer and is not closed, so the caller's writer
        // stays open. checkError flushes it and reports any hidden write failure as an
        // IOException.
        PrintWriter pw = new PrintWriter(out, true);
        pw.println("TFG Nodes:  " + numberOfTfgNodes());
        pw.println("TFG Edges:  " + numberOfTfgEdges());
        pw.println("TFG MIP Edges:  " + numberOfTfgMipEdges());
        pw.println("Tuples:  " + numberOfTuples());
        pw.println("Node Tuples:  " + numberOfNodeTuples());
        if (pw.checkError()) {
            throw new IOException();
        }
    }
}
