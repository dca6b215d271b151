/*
 * Describes one step of a test script. The step names the event to fire by its id, its type and
 * its triggering goal, all read as XML attributes. It also holds six lists of goals the instance
 * tree is expected to hold afterwards. Launcher fires the event, or initializes the tree for a
 * script's first step. It then compares each list with the matching goal set of the tree, by goal
 * type and count.
 */
package edu.ellavo.cis.macr.goal.model.testing;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;

import java.util.ArrayList;
import java.util.Collection;

@XStreamAlias("event")
class EventResult {

    @XStreamAlias("id")
    @XStreamAsAttribute
    private final String eventName;

    @XStreamAlias("type")
    @XStreamAsAttribute
    private final EventType eventType;

    /**
     * The goal attribute is a single text value such as Goal1.2, which GoalConverter splits into a
     * type and a number.
     */
    @XStreamAlias("goal")
    @XStreamAsAttribute
    @XStreamConverter(GoalConverter.class)
    private final Goal triggeringGoal;

    /**
     * These lists are filled from nested goal elements and start empty, so an omitted element
     * means no goals are expected in that state.
     */
    @XStreamAlias("triggered")
    final Collection<Goal> triggeredGoals = new ArrayList<>();

    @XStreamAlias("active")
    final Collection<Goal> activeGoals = new ArrayList<>();

    @XStreamAlias("removed")
    final Collection<Goal> removedGoals = new ArrayList<>();

    @XStreamAlias("achieved")
    final Collection<Goal> achievedGoals = new ArrayList<>();

    @XStreamAlias("obviated")
    final Collection<Goal> obviatedGoals = new ArrayList<>();

    @XStreamAlias("failed")
    final Collection<Goal> failedGoals = new ArrayList<>();

    /** Constructor */
    EventResult(final String eventName, final EventType eventType, final Goal triggeringGoal) {
        this.eventName = eventName;
        this.eventType = eventType;
        this.triggeringGoal = triggeringGoal;
    }

    String getEventName() {
        return this.eventName;
    }

    EventType getEventType() {
        return this.eventType;
    }

    Goal getTriggeringGoal() {
        return this.triggeringGoal;
    }
}
