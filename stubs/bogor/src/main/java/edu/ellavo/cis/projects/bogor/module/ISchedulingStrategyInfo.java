/* Stand-in for the model checker that loads 006's goal-model extension: what the strategist keeps about a choice. */
package edu.ellavo.cis.projects.bogor.module;

import java.util.Map;

public interface ISchedulingStrategyInfo {

    ISchedulingStrategyInfo clone(Map<Object, Object> cloneMap);
}
