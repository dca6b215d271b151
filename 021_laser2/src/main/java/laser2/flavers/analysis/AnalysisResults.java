/*
 * Holds one AnalysisResult per property name in a fixed-size array, plus a no-tuples flag and
 * optional statistics. Callers set individual results, fill any still-pending ones with
 * setNotYetDeterminedResults, then query or print them. print writes one line per property, then
 * the no-tuples note and statistics when they apply. copy duplicates the results into a new
 * instance built by the overridable factories.
 */
package laser2.flavers.analysis;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.io.Writer;

import laser2.util.InternalError;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;

public class AnalysisResults implements Serializable {
    private AnalysisResult[] results;
    private boolean noTuples_;
    private AnalysisStatistics statistics;

    public AnalysisResults(String[] propertyNames) {
        // The array is sized first, then each slot gets a fresh result for the name at the same
        // index.
        this(propertyNames.length);
        for (int i = 0; i < propertyNames.length; i++) {
            results[i] = createAnalysisResult(propertyNames[i]);
        }
    }

    /**
     * Leaves every slot null until setResult fills it; copy relies on this.
     */
    protected AnalysisResults(int numberOfProperties) {
        results = new AnalysisResult[numberOfProperties];
    }

    protected AnalysisResults createAnalysisResults(int numberOfProperties) {
        return new AnalysisResults(numberOfProperties);
    }

    protected AnalysisResult createAnalysisResult(String propertyName) {
        return new AnalysisResult(this, propertyName);
    }

    public int length() {
        return results.length;
    }

    protected void setResult(int i, AnalysisResult result) {
        results[i] = result;
    }

    /**
     * Linear search that returns the first result whose name matches, or null if none does.
     */
    public AnalysisResult getResult(String propertyName) {
        for (int i = 0; i < length(); i++) {
            AnalysisResult currentResult = getResult(i);
            if (currentResult.getPropertyName().equals(propertyName) == true) {
                return currentResult;
            }
        }
        return null;
    }

    public AnalysisResult getResult(int i) {
        return results[i];
    }

    /**
     * Only still-pending results are overwritten, so results already set keep their value. Passing
     * NO_TUPLES also raises the no-tuples flag.
     */
    public void setNotYetDeterminedResults(PropertyResult result) {
        for (int i = 0; i < length(); i++) {
            AnalysisResult currentResult = getResult(i);
            if (currentResult.getResult() == PropertyResult.NOT_YET_DETERMINED) {
                currentResult.setResult(result);
            }
        }
        if (result == PropertyResult.NO_TUPLES) {
            setNoTuples();
        }
    }

    /**
     * An empty set of results counts as not all conclusive and returns false.
     */
    public boolean allConclusive() {
        if (length() > 0) {
            for (int i = 0; i < length(); i++) {
                if (getResult(i).isConclusive() == false) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    public boolean existsInconclusive() {
        for (int i = 0; i < length(); i++) {
            if (getResult(i).getResult() == PropertyResult.INCONCLUSIVE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks only at the first result: true when it is NO_TUPLES, and false when there are no
     * results.
     */
    public boolean allNoTuples() {
        if (length() > 0) {
            if (getResult(0).getResult() == PropertyResult.NO_TUPLES) {
                return true;
            }
        }
        return false;
    }

    public boolean getNoTuples() {
        return noTuples_;
    }

    public void setNoTuples() {
        noTuples_ = true;
    }

    public void setStatistics(AnalysisStatistics stat) {
        statistics = stat;
    }

    public AnalysisStatistics getStatistics() {
        return statistics;
    }

    public void print(Arguments args, Writer out)
        throws AnalysisException, IOException {
        // PrintWriter hides write failures, so checkError at the end, which also flushes, is what
        // turns them into an IOException.
        PrintWriter pw = new PrintWriter(new BufferedWriter(out), true);
        for (int i = 0; i < length(); i++) {
            pw.println(results[i].print(args));
        }
        if (noTuples_) {
            pw.println(
                "The TFG's final node had no (valid) tuples associated with it.");
        }
        // Statistics print only when args are AnalysisPrintOptions with statistics turned on and
        // statistics have been set.
        if (args instanceof AnalysisPrintOptions
            && ((AnalysisPrintOptions) args).getStatistics()
            && getStatistics() != null) {
            getStatistics().print(pw);
        }
        if (pw.checkError()) {
            throw new IOException();
        }
    }

    public String toString(Arguments args) {
        try {
            StringWriter out = new StringWriter();
            print(args, out);
            out.close();
            return out.toString();
        } catch (AnalysisException e) {
            throw new InternalError(this, e);
        } catch (IOException e) {
            throw new InternalError(this, e);
        }
    }

    public String toString() {
        try {
            // The default string turns statistics on, so it includes them whenever they have been
            // set.
            return toString(new AnalysisPrintOptions(true));
        } catch (ArgumentException e) {
            throw new InternalError(this, e);
        }
    }

    public AnalysisResults copy() {
        // The factory is overridable, so a subclass copy keeps its own type. Each result is copied
        // with the new instance as owner, while statistics are shared by reference rather than
        // copied.
        AnalysisResults toReturn = createAnalysisResults(length());
        for (int i = 0; i < length(); i++) {
            toReturn.setResult(i, getResult(i).copy(toReturn));
        }
        if (getNoTuples())
            toReturn.setNoTuples();
        toReturn.setStatistics(getStatistics());
        return toReturn;
    }
}
