package laser2.flavers.ada.tapredict;

import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;

/**
 * This class implements a TA prediction algorithm in which, 
only local or comm nodes labeled in the alphabet are concerned,
excluding other specified TAs from prediction.
 */
public class TAPredictorLocalCommParallel extends AbstractTAPredictor {

/**
   The constructor of the implementation.
   @param analysis The analysis problem with TFG built and projected.
 */

    public TAPredictorLocalCommParallel(AbstractAnalysisProblem analysis)
    throws AnalysisException {
        super(analysis);
    }


 public Set predict()
    throws AnalysisException 
    {
        // Both predictions run on their own; coverage here ignores the tasks chosen by local
        // events.
        Set s1 = predictByLocalEventNode();
        Set s2 = predictByCommEventNode(specifiedTas_);
        // The result is the union of both predictions; the greedy pass may pick tasks the local
        // pass already picked.
        s2.addAll(s1);
        return s2;
    }

}
