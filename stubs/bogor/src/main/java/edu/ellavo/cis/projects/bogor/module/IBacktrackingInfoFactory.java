/* Stand-in for the model checker that loads 006's goal-model extension: the backtracking-info factory (held, never called). */
package edu.ellavo.cis.projects.bogor.module;

public interface IBacktrackingInfoFactory {
}
