/* Stand-in for the model checker that loads 006's goal-model extension: a state of the checked model. */
package edu.ellavo.cis.projects.bogor.module.state;

public interface IState {
}
