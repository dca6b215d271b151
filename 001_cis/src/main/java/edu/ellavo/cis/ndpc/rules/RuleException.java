package edu.ellavo.cis.ndpc.rules;

/** Thrown when a proof line does not fit with the rule being implemented. */

public class RuleException extends Exception {

    /**
     * The message is shown to the user as the reason the line fails.
     */
    public RuleException(String msg) {
        super(msg);
    }
}
