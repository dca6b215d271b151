package laser2.flavers.findpath;

import laser2.flavers.analysis.AnalysisResult;

/**
 * FindPathResult represents a result from the FindPath
 *   algorithm.  It is simply a subclass of AnalysisResult.
 */
public class FindPathResult extends AnalysisResult {


    /**
     * Constructs a new result from FindPath.
     *
     * @param results the AnalysisResults that this result is a part of
     * @param propertyName the name of the property that this result is for
     */
    protected FindPathResult(FindPathResults results, String propertyName) {
      // Ties this result to the FindPathResults that holds it.
      super(results, propertyName);
    }
   
}
