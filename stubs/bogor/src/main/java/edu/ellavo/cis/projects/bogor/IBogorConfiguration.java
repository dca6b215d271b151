/* Stand-in for the model checker that loads 006's goal-model extension: the checker's configuration, the services it hands to a module. */
package edu.ellavo.cis.projects.bogor;

import edu.ellavo.cis.projects.bogor.module.IBacktrackingInfoFactory;
import edu.ellavo.cis.projects.bogor.module.IExpEvaluator;
import edu.ellavo.cis.projects.bogor.module.ISchedulingStrategist;
import edu.ellavo.cis.projects.bogor.module.IValueFactory;
import edu.ellavo.cis.projects.bogor.type.TypeFactory;

public interface IBogorConfiguration {

    SymbolTable getSymbolTable();

    IExpEvaluator getExpEvaluator();

    ISchedulingStrategist getSchedulingStrategist();

    IValueFactory getValueFactory();

    IBacktrackingInfoFactory getBacktrackingInfoFactory();

    /** The model's symbols; only the type factory is used. */
    interface SymbolTable {

        TypeFactory getTypeFactory();
    }
}
