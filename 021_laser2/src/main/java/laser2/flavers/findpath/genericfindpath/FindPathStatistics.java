package laser2.flavers.findpath.genericfindpath;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import laser2.flavers.analysis.AnalysisStatistics;

/**
 * Statistics from the analysis of a program. Includes:<ul>
 * <li> The number of paths discovered</li>
 * <li> Statistics collected by the underlying analysis.</li>
 * </ul>
 *
 * @see AnalysisStatistics
 */
public class FindPathStatistics extends AnalysisStatistics {
    private int numberOfPaths_;

    /**
     * Shared by the constructors so the path count is set the same way in each.
     */
    private void init(int paths) {
        numberOfPaths_ = paths;
    }

    protected FindPathStatistics(int nodes, int edges, int mipEdges, long tuples, long nodetuples, int paths) {
        super(nodes, edges, mipEdges, tuples, nodetuples);
        init(paths);
    }

    protected FindPathStatistics(AnalysisStatistics stats, int paths) {
        super(stats);
        init(paths);
    }

    protected FindPathStatistics(FindPathStatistics stats) {
        // Copies the base statistics and the path count from the given object.
        this(stats, stats.numberOfPaths());
    }

    /**
     * Returns the number of paths discovered.
     *
     * @return The number of paths.
     */
    public int numberOfPaths() {
        return numberOfPaths_;
    }

    // Public methods.

    /**
     * Prints these statistics onto the given Writer stream.
     *
     * @param out the output Writer stream.
     * @exception IOException if a error occurs during output
     *	to the stream.
     */
    public void print(Writer out) throws IOException {
        super.print(out);
        // Autoflush is on, but PrintWriter hides write errors, so checkError is needed to report
        // them.
        PrintWriter pw = new PrintWriter(out, true);

        pw.println("Paths:  " + numberOfPaths());

        // Check for "soft" I/O errors.
        if (pw.checkError()) {
            // Turns a hidden PrintWriter error into the IOException that the signature promises.
            throw new IOException();
        }
    }
}
