/* Stand-in for the model checker that loads 006's goal-model extension: how to undo one action. */
package edu.ellavo.cis.projects.bogor.module.backtrack;

import edu.ellavo.cis.projects.bogor.module.state.IState;

public interface IActionBacktrackingInfo {

    void backtrack(IState state);
}
