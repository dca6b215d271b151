package laser2.flavers.ada.tapredict;

import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;

/**
 * This class implements a TA prediction algorithm in which, 
any nodes labeled in the alphabet are concerned.
 */
public class TAPredictorEvent extends AbstractTAPredictor {

/**
   The constructor of the implementation.
   @param analysis The analysis problem with TFG built and projected.
 */

    public TAPredictorEvent(AbstractAnalysisProblem analysis)
    throws AnalysisException {
        super(analysis);
    }


 public Set predict()
    throws AnalysisException 
    {
      // Any non-tau node whose label is in the alphabet selects its task.
      return predictByEventNode();
    }

}
