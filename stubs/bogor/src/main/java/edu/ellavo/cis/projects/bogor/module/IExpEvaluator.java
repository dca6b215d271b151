/* Stand-in for the model checker that loads 006's goal-model extension: the expression evaluator (held, never called). */
package edu.ellavo.cis.projects.bogor.module;

public interface IExpEvaluator {
}
