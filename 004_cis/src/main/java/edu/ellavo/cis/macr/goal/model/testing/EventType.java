/*
 * Event kinds a script step may name, each mapped by Launcher.
 */
package edu.ellavo.cis.macr.goal.model.testing;

public enum EventType {

    ACHIEVED,
    FAILED,
    POSITIVE,
    NEGATIVE;
}
