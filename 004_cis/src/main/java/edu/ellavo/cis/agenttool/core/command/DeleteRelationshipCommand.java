package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.gef.commands.Command;

/**
 * Command used to delete Relationships.
 */
public class DeleteRelationshipCommand extends Command {

    // instance vars
    private final Relationship relationship;
    private ChangeNumberCommand cmd = null;

    /**
     * Creates a new DeleteRelationshipCommand with the provided parameters.
     * @param rel the Relationship to delete
     */
    public DeleteRelationshipCommand(Relationship rel) {
        relationship = rel;
    }

    /**
     * Deletes the Relationship and, for OR and AND Relationships, renumbers
     * the detached child goal.
     */
    @Override
    public void execute() {
        relationship.getParent().removeSrcRelationship(relationship);
        relationship.getChild().removeDestRelationship(relationship);

        Relationship.RelationshipType type = relationship.getType();
        // Only OR and AND renumber the child here. Deleting a COMPOSITE or VALUE link leaves the
        // numbers alone.
        if (type.equals(Relationship.RelationshipType.OR) || type.equals(Relationship.RelationshipType.AND)) {
            renameGoals();
        }
    }

    /**
     * Restores the Relationship.
     */
    @Override
    public void undo() {
        relationship.getParent().addSrcRelationship(relationship);
        // The link is restored before the number is reverted, so the child is attached again when
        // it is renumbered.
        relationship.getChild().addDestRelationship(relationship);

        // cmd stays null when no renumbering happened, so undo skips it.
        if (cmd != null) {
            cmd.undo();
        }
    }

    private void renameGoals() {
        // The parent of an OR or AND link must be a Goal, or this cast throws. Children of goal
        // "0" keep their numbers.
        if (!((Goal)relationship.getParent()).getNumber().equals("0")) {
            Goal child = (Goal)relationship.getChild();
            Schema schema = (Schema)child.getParent();
            boolean isSoftGoal = child.getType().equals(ModelElement.ModelElementType.SOFT_GOAL);
            // Each execute replaces cmd, so undo reverts only the most recent renumbering.
            cmd = new ChangeNumberCommand(child, schema.generateUniqueGoalNumber(isSoftGoal));
            if (cmd.canExecute()) {
                cmd.execute();
            }
        }
    }

}
