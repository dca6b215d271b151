/* Stand-in for the model checker that loads 006's goal-model extension: a module the checker connects and disposes. */
package edu.ellavo.cis.projects.bogor.module;

import edu.ellavo.cis.projects.bogor.IBogorConfiguration;

import java.util.Properties;

public interface IModule {

    IMessageStore setOptions(String optionId, Properties props);

    IMessageStore connect(IBogorConfiguration bc);

    void dispose();
}
