package laser2.flavers.vabuilder;

import laser2.graph.tfg.Variable;

/**
 * Interface for a builder of variable automaton alphabets.
 */
public interface VAAlphabetBuilderInterface {

    /**
     * Builds an alphabet for the given Variable.
     */
    public VAAlphabetInterface build (Variable var);
}
