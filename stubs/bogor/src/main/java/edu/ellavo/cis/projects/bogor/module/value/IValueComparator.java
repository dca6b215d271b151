/* Stand-in for the model checker that loads 006's goal-model extension: compares values while visiting. */
package edu.ellavo.cis.projects.bogor.module.value;

public interface IValueComparator {
}
