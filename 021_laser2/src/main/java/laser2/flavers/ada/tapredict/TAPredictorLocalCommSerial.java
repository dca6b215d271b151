package laser2.flavers.ada.tapredict;

import java.util.Set;

import laser2.flavers.analysis.AbstractAnalysisProblem;
import laser2.flavers.analysis.AnalysisException;

/**
 * This class implements a TA prediction algorithm in which, 
only local or comm nodes labeled in the alphabet are concerned,
and for comm nodes, other specified TAs are still included
in the prediction.
 */
public class TAPredictorLocalCommSerial extends AbstractTAPredictor {

/**
   The constructor of the implementation.
   @param analysis The analysis problem with TFG built and projected.
 */

    public TAPredictorLocalCommSerial(AbstractAnalysisProblem analysis)
    throws AnalysisException {
        super(analysis);
    }


 //for event nodes, we don't predict any specified TAs,
//but for comm nodes, we include all specified TAs and compute
//the prediction with them included in the alreadySelected
 public Set predict()
    throws AnalysisException 
    {
        Set s1 = predictByLocalEventNode();
        // Coverage starts from the tasks chosen by local events plus the specified tasks, so the
        // greedy pass does not pick them again.
        s1.addAll(specifiedTas_);
        Set s2 = predictByCommEventNode(s1);
        //remove those specified since only predicted 
        //names should be returned only
        s1.removeAll(specifiedTas_);
        s2.addAll(s1);
        return s2;
    }

}
