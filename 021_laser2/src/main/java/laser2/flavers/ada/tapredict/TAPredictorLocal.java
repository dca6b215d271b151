package laser2.flavers.ada.tapredict;

import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;

/**
 * This class implements a TA prediction algorithm in which, only local 
 * nodes labeled in the alphabet are concerned.
 */
public class TAPredictorLocal extends AbstractTAPredictor {

/**
   The constructor of the implementation.
   @param analysis The analysis problem with TFG built and projected.
 */

    public TAPredictorLocal(AbstractAnalysisProblem analysis)
    throws AnalysisException {
        super(analysis);
    }


 public Set predict()
    throws AnalysisException 
    {
      // Only local event nodes whose label is in the alphabet select a task.
      return predictByLocalEventNode();
    }

}
