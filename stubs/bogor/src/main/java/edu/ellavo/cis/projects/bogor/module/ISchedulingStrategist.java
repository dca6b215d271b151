/* Stand-in for the model checker that loads 006's goal-model extension: picks one of the choices open at a transition. */
package edu.ellavo.cis.projects.bogor.module;

import edu.ellavo.cis.projects.bogor.ast.Node;
import edu.ellavo.cis.projects.bogor.module.value.IValue;

public interface ISchedulingStrategist {

    int advise(Object extDesc, Node node, IValue[] choices, ISchedulingStrategyInfo ssi);
}
