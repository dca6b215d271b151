/*
 * Parses shipped goal models into a specification tree rooted at Goal0, wraps it in an
 * InstanceTreeImpl and initializes it. Tests then send achieve, fail and negative-trigger events
 * to active instance goals. After each event they compare the tree's state sets, or the returned
 * InstanceTreeChanges, as sorted space-joined goal names. The last test shows that a model
 * breaking a tree rule is refused by the InstanceTreeImpl constructor.
 */
package edu.ellavo.cis.macr.goal.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import edu.ellavo.cis.macr.goal.model.xml.Parser;
import edu.ellavo.cis.macr.organization.model.InstanceGoal;
import edu.ellavo.cis.macr.organization.model.identifiers.StringIdentifier;

import java.nio.file.Paths;
import java.util.Collection;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/**
 * The instance-tree rules on the shipped models.
 */
class InstanceTreeImplTest {

    private static InstanceTree tree(final String model) throws Exception {
        // The model path is relative to the working directory; Goal0 is passed to the parser as
        // the root goal's name.
        final InstanceTree tree = new InstanceTreeImpl(Parser.parseFile(Paths.get("src/main/resources/macr/models", model), "Goal0"));
        // initialize runs before any state set is read; the first assertions in each test expect
        // the initial leaves to already be active.
        tree.initialize();
        return tree;
    }

    private static String names(final Collection<InstanceGoal<InstanceParameters>> goals) {
        // Sorting makes the result independent of collection order, and an empty collection gives
        // "", which the AND test expects for the triggered set at the end.
        return goals.stream().map(g -> g.getSpecificationIdentifier().toString()).sorted().collect(Collectors.joining(" "));
    }

    private static InstanceGoal<InstanceParameters> active(final InstanceTree tree, final String goal) {
        // The == test matches only when getIdentifier returns the same identifier object the tree
        // holds for that goal. If no active goal has the name, get() throws
        // NoSuchElementException.
        return tree.getActiveInstanceGoals().stream().filter(g -> g.getSpecificationIdentifier() == StringIdentifier.getIdentifier(goal)).findFirst().get();
    }

    /** GoalDiagram5: Goal0 AND {Goal1 OR {Goal3, Goal4}, Goal2 AND {Goal5, Goal6}}. */
    @Test
    void andWaitsForAllChildrenAndOrForOne() throws Exception {
        final InstanceTree tree = tree("GoalDiagram5.goal");
        // Only the leaves start active; Goal0, Goal1 and Goal2 are not listed.
        assertEquals("Goal3 Goal4 Goal5 Goal6", names(tree.getActiveInstanceGoals()));
        tree.event(active(tree, "Goal3"), SpecificationEvent.ACHIEVED_EVENT, null);
        // Achieving Goal3 is enough for its OR parent Goal1, and the OR's other child Goal4 is
        // obviated, not achieved.
        assertEquals("Goal1 Goal3", names(tree.getAchievedInstanceGoals()));
        assertEquals("Goal4", names(tree.getObviatedInstanceGoals()));
        tree.event(active(tree, "Goal5"), SpecificationEvent.ACHIEVED_EVENT, null);
        // After Goal5, Goal2 still waits on Goal6 and Goal0 waits on Goal2, so both stay
        // triggered.
        assertEquals("Goal0 Goal2", names(tree.getTriggeredInstanceGoals()));
        tree.event(active(tree, "Goal6"), SpecificationEvent.ACHIEVED_EVENT, null);
        // Goal4 is absent from the achieved set because it was obviated, and nothing remains
        // triggered.
        assertEquals("Goal0 Goal1 Goal2 Goal3 Goal5 Goal6", names(tree.getAchievedInstanceGoals()));
        assertEquals("", names(tree.getTriggeredInstanceGoals()));
    }

    /** GoalDiagram16: Goal0 OR {Goal1, Goal2}; Goal1 raises the negative trigger "drop" on Goal2. */
    @Test
    void negativeTriggerRemovesItsDestination() throws Exception {
        final InstanceTree tree = tree("GoalDiagram16.goal");
        // A negative event named drop, with null for its third argument, sent as if raised by
        // Goal1.
        final SpecificationEvent drop = new SpecificationEvent(SpecificationEvent.SpecificationEventType.NEGATIVE, StringIdentifier.getIdentifier("drop"), null);
        final InstanceTreeChanges changes = tree.event(active(tree, "Goal1"), drop, null);
        // The returned changes and the tree's running removed set both name Goal2.
        assertEquals("Goal2", names(changes.getRemovedInstanceGoals()));
        assertEquals("Goal2", names(tree.getRemovedInstanceGoals()));
        tree.event(active(tree, "Goal1"), SpecificationEvent.FAILED_EVENT, null);
        // With Goal2 removed, failing Goal1 leaves the OR root Goal0 no child to succeed, so both
        // end up failed.
        assertEquals("Goal0 Goal1", names(tree.getFailedInstanceGoals()));
    }

    /** GoalDiagram9: Goal0 AND {Goal1, Goal2 AND {Goal3, Goal4}}; Goal1 precedes Goal2. */
    @Test
    void precedesHoldsBackTheSubtreeUntilAchieved() throws Exception {
        final InstanceTree tree = tree("GoalDiagram9.goal");
        assertEquals("Goal1", names(tree.getActiveInstanceGoals()));
        // Goal2 and its children wait as triggered because Goal1 must be achieved first.
        assertEquals("Goal0 Goal2 Goal3 Goal4", names(tree.getTriggeredInstanceGoals()));
        final InstanceTreeChanges changes = tree.event(active(tree, "Goal1"), SpecificationEvent.ACHIEVED_EVENT, null);
        // Achieving Goal1 releases the held-back leaves Goal3 and Goal4, and takes Goal1 out of
        // the active set.
        assertEquals("Goal3 Goal4", names(changes.getAddedInstanceGoals()));
        assertEquals("Goal1", names(changes.getRemovedInstanceGoals()));
    }

    @Test
    void invalidModelIsRejected() throws Exception {
        // parseFile sits outside assertThrows, so this model parses without error; only the
        // constructor below must throw ConstraintViolationException.
        final SpecificationTree specificationTree = Parser.parseFile(Paths.get("src/main/resources/macr/models/InvalidTriggersCycle1.goal"), "Goal0");
        assertThrows(ConstraintViolationException.class, () -> new InstanceTreeImpl(specificationTree));
    }
}
