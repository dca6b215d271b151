/* Stand-in for the model checker that loads 006's goal-model extension: the arguments of a call into an extension. */
package edu.ellavo.cis.projects.bogor.module;

import edu.ellavo.cis.projects.bogor.ast.Node;
import edu.ellavo.cis.projects.bogor.module.backtrack.ITransformationBacktrackingInfo;
import edu.ellavo.cis.projects.bogor.module.value.IValue;

public interface IExtArguments {

    IValue getArgument(int index);

    Object getExtDesc();

    Node getNode();

    ISchedulingStrategyInfo getSchedulingStrategyInfo();

    ITransformationBacktrackingInfo getContainingTransition();

    SchedulingStrategyContext getSchedulingStrategyContext();

    /** Where the checker stands when it calls the extension. */
    interface SchedulingStrategyContext {

        int getStateId();

        int getThreadId();
    }
}
