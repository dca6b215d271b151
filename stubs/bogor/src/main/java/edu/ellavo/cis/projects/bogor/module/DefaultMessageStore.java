/* Stand-in for the model checker that loads 006's goal-model extension: an empty message store. */
package edu.ellavo.cis.projects.bogor.module;

public class DefaultMessageStore implements IMessageStore {
}
