package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the number of a goal.
 */
public class ChangeNumberCommand extends Command {

    private final Goal goal;
    private final String newNumber;
    private final String oldNumber;

    /**
     * Creates a new ChangeNumberCommand using the provided values.
     * @param g the Goal
     * @param n the new number
     */
    public ChangeNumberCommand(Goal g, String n) {
        goal = g;
        newNumber = n;
        oldNumber = goal.getNumber();
    }

    /**
     * Sets the new Goal number.
     */
    @Override
    public void execute() {
        goal.setNumber(newNumber);
        // The subtree is renumbered from the new prefix, so every descendant's number follows the
        // goal's number.
        changeChildNumbers(goal, newNumber);
    }

    /**
     * Sets the old Goal number
     */
    @Override
    public void undo() {
        goal.setNumber(oldNumber);
        // Undo renumbers the children from oldNumber by position. It does not restore each child's
        // earlier value.
        changeChildNumbers(goal, oldNumber);
    }

    /**
     * Renumbers the children of the goal recursively as "num.1", "num.2", ...
     */
    private void changeChildNumbers(Goal g, String num) {
        // The order AND, OR, COMPOSITE, VALUE sets the positions. With num "2", the first AND
        // child becomes "2.1", the next child "2.2", and its first child "2.1.1".
        List<Relationship> relationships = new ArrayList<Relationship>();
        relationships.addAll(g.getSrcRelationships(Relationship.RelationshipType.AND));
        relationships.addAll(g.getSrcRelationships(Relationship.RelationshipType.OR));
        relationships.addAll(g.getSrcRelationships(Relationship.RelationshipType.COMPOSITE));
        relationships.addAll(g.getSrcRelationships(Relationship.RelationshipType.VALUE));

        int size = relationships.size();
        for (int i = 0; i < size; i++) {
            // Every child of these relationship types must be a Goal, or the cast throws.
            Goal child = (Goal)relationships.get(i).getChild();
            String number = String.valueOf(num) + "." + String.valueOf(i + 1);
            child.setNumber(number);
            // The recursion has no visited set, so it needs the goal graph to have no cycles.
            changeChildNumbers(child, number);
        }
    }

}
