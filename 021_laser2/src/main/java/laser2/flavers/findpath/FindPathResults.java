package laser2.flavers.findpath;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;

import laser2.flavers.analysis.AnalysisException;
import laser2.flavers.analysis.AnalysisResult;
import laser2.flavers.analysis.AnalysisResults;
import laser2.flavers.analysis.PropertyResult;
import laser2.flavers.findpath.genericfindpath.FindPathStatistics;
import laser2.util.argument.ArgumentException;
import laser2.util.argument.Arguments;

/**
 * FindPathResults represents results from one run of the FindPath
 *   algorithm applied to an AnalysisProblem (all properties at once).
 *   Like all AnalysisResults classes, it contains a PropertyResult and
 *   property name for each checked property, and additionally the Path
 *   found.
 * <br>
 * When printed, the path is only reported if there was at least
 *   one inconclusive property result and a path exists.
 */
public class FindPathResults extends AnalysisResults {


  //overall path through the system
  private Path path_ = Path.NO_PATH;



  /**
   * create a new FindPathResults object, to contain the results of
   * applying FindPath to an AnalysisProblem
   *
   * @param propertyNames an array of the names of the property
   * automaton prefixes upon which an analysis is trying to determine
   * whether the property is conclusively true (that is, is true on
   * every execution of the AnalysisProblem)
   */
  public FindPathResults(String[] propertyNames) {
    // The superclass holds one result per property name.
    super(propertyNames);
  }
  /**
   * create an empty set of FindPath results, used only by
   * createAnalysisResults
   *
   * @param numberOfProperties the number of properties to report on
   */
  protected FindPathResults(int numberOfProperties) {
    super(numberOfProperties);
  }

  /**
   * Creates a set of analysis results of the appropriate subtype;
   *   only used internally.
   *
   * @param numberOfProperties the number of properties to report on
   * @return a set of analysis results of the appropriate subtype
   */
  protected AnalysisResults createAnalysisResults(int numberOfProperties) {
    // Lets superclass operations such as copy produce a FindPathResults rather than the base type.
    return new FindPathResults(numberOfProperties);
  }


    /**
     * Creates an analysis result of the appropriate subtype;
   *   only used internally.
     *
     * @param propertyName the name of the property whose results are
     * being reported
     * @return an analysis result of the appropriate subtype
     */
    protected AnalysisResult createAnalysisResult(String propertyName) {
      // Results created by the superclass are FindPathResult, linked back to this set.
      return new FindPathResult(this, propertyName);
    }


  /**
   * returns true if there is at least one inconclusive result in the
   * results for this FindPathResults
   *
   * @return true if there is at least one inconclusive result in the results for this
   *         FindPathResults
   */
  public boolean hasPropertyViolation() {
    // Stops at the first INCONCLUSIVE result; with no properties there is no violation.
    for (int i = 0; i < length(); i++) {
      if (getResult(i).getResult() == PropertyResult.INCONCLUSIVE) {
	return true;
      }
    }
    return false;
  }

  /**
   * Sets the Path field.
   *
   * @param path the Path to use for this result
   */
  public void setPath(Path path) {
    // Path.NO_PATH is null, so passing null means no path was found.
    path_ = path;
  }

  /**
   * Gets the Path field.
   *
   * @return the Path
   */
  public Path getPath() {
    return path_;
  }

    /**
   * Prints the analysis results to the specified Writer.
     *
     * @param args the AnalysisArgs for the current analysis.
     * @param out the Writer to print the results to
     * @throws IOException if there is a problem printing to out
     * @throws AnalysisException if there is an exception generating the output
     */
  public void print(Arguments args, Writer out) throws AnalysisException, IOException {
    PrintWriter pw = new PrintWriter(out, true);
    PrintOptions printOpts = null;
    try {
       // Option errors are wrapped so callers see a FindPathException.
       printOpts = new PrintOptions(args);
    } catch (ArgumentException ae) {
       throw new FindPathException("PrintOptions are invalid.", ae);
    }
    super.print(args, out);
    pw.println();
    // The path is printed only when some property is inconclusive and a path exists; NO_PATH is
    // null, so the test is a reference comparison.
    if (hasPropertyViolation() && (getPath() != Path.NO_PATH)) {
      getPath().print(printOpts, out);
    } else {
      // With path printing off, a length of -1 marks that no path is reported.
      if (!printOpts.getPrintPath()) {
	pw.println("Path Length:\t-1\n");
      }
    }
    // PrintWriter swallows IO errors, so they are surfaced here through checkError.
    if (pw.checkError()) throw new IOException();
  }
    
  /**
   * prints all information in the result
   *
   * @return a string representation of the result
   */
  public String toString() {
    try {
      // Fixed options that print everything, so the ArgumentException below is not expected.
      return toString(new PrintOptions(true, true, false, false, true, true, 
                                       true, true));
    } catch (ArgumentException e) {
      throw new laser2.util.InternalError(this, e);
    }
  }
  
    /**
     * Sets the statistics hook for this object.
     *
     * @param stats the Statistics object
     */
    public void setStatistics(FindPathStatistics stats) {
      super.setStatistics(stats);
    }

    /**
     * Returns a copy of this object, including the stored Path.
     */
    public AnalysisResults copy() {
      FindPathResults toReturn = (FindPathResults)super.copy();
      // The Path is shared by reference between the copy and this object, not duplicated.
      toReturn.setPath(this.getPath());
      return toReturn;
    }
}
