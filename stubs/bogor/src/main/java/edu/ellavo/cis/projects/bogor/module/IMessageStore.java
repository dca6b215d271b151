/* Stand-in for the model checker that loads 006's goal-model extension: the messages a module reports back. */
package edu.ellavo.cis.projects.bogor.module;

public interface IMessageStore {
}
