/* Stand-in for the model checker that loads 006's goal-model extension: what a visit does at each value. */
package edu.ellavo.cis.projects.bogor.module.value;

public interface IValueVisitorAction {
}
