package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * An expected goal in a script, matched against instance goals by type only. toString prints
 * "type[number]", with empty brackets when no number was given.
 */
@XStreamAlias("goal")
class Goal {

    @XStreamAlias("type")
    @XStreamAsAttribute
    private final String goalType;

    @XStreamAlias("number")
    @XStreamAsAttribute
    private final String goalNumber;
    // NOTE: Cannot use an 'int' because it is possible to have
    // to differentiate between goals that have no 'number' and
    // goals that have '0' as their 'number'.

    /** Constructor */
    Goal(final String goalType, final String goalNumber) {
        this.goalType = goalType;
        this.goalNumber = goalNumber;
    }

    @Override
    public String toString() {
        return String.format("%s[%s]", getGoalType(), (getGoalNumber() == null) ? "" : getGoalNumber());
    }

    String getGoalType() {
        return this.goalType;
    }

    String getGoalNumber() {
        return this.goalNumber;
    }
}
