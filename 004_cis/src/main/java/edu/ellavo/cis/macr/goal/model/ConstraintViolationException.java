package edu.ellavo.cis.macr.goal.model;

/**
 * Thrown when a goal model breaks a rule of the goal-model semantics, so that its instance tree
 * could not run as drawn.
 */
public class ConstraintViolationException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    /** Constructor */
    public ConstraintViolationException(final String message) {
        super(message);
    }
}
