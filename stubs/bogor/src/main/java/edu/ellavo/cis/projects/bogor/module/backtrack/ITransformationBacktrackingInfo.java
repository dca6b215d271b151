/* Stand-in for the model checker that loads 006's goal-model extension: how to undo one transition. */
package edu.ellavo.cis.projects.bogor.module.backtrack;

import java.util.Map;

public interface ITransformationBacktrackingInfo {

    ITransformationBacktrackingInfo clone(Map<Object, Object> cloneMap);
}
