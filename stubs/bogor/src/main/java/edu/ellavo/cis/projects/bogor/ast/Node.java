/* Stand-in for the model checker that loads 006's goal-model extension: a node of the checked model's syntax tree. */
package edu.ellavo.cis.projects.bogor.ast;

public interface Node {
}
