/* Stand-in for the model checker that loads 006's goal-model extension: a null reference met in the checked model. */
package edu.ellavo.cis.projects.bogor.module.throwable;

public class NullPointerBogorException extends RuntimeException {

    private static final long serialVersionUID = 1L;
}
