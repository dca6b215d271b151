/* Stand-in for the model checker that loads 006's goal-model extension: how to undo one action. */
package edu.ellavo.cis.projects.bogor.module.backtrack;

import edu.ellavo.cis.projects.bogor.ast.Node;
import edu.ellavo.cis.projects.bogor.module.ISchedulingStrategyInfo;
import edu.ellavo.cis.projects.bogor.module.state.IState;

import java.util.Map;

public interface IActionBacktrackingInfo {

    ITransformationBacktrackingInfo getParent();

    Node getNode();

    ISchedulingStrategyInfo getSchedulingStrategyInfo();

    int getStateId();

    int getThreadId();

    void backtrack(IState state);

    IActionBacktrackingInfo clone(Map<Object, Object> cloneMap);

    void dispose();
}
