package laser2.flavers.ada.tapredict;

import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;

/**
 * This class implements a TA prediction algorithm in which, only comm 
* nodes labeled in the alphabet are concerned.
 */
public class TAPredictorComm extends AbstractTAPredictor {

/**
   The constructor of the implementation.
   @param analysis The analysis problem with TFG built and projected.
 */

    public TAPredictorComm(AbstractAnalysisProblem analysis)
    throws AnalysisException {
        super(analysis);
    }


 public Set predict()
    throws AnalysisException 
    {
      // Starts coverage from the tasks with specified automata, so their communication nodes count
      // as already covered.
      return predictByCommEventNode(specifiedTas_);
    }

}
