/*
 * Deletes a model element from its parent Schema after detaching every relationship into and out
 * of it, and reverses this on undo. execute records the detached relationships in two lists and
 * renumbers child goals cut off from a numbered parent goal through ChangeNumberCommand objects.
 * undo re-adds the element, reattaches the recorded relationships, then undoes each renumbering.
 */
package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;
import edu.ellavo.cis.agenttool.core.model.Schema;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command used to delete model elements
 */
public class DeleteElementCommand extends Command {

    // instance vars
    protected final ModelElement element;
    /**
     * These lists are filled by execute and emptied by undo, so each execute records the
     * relationships present at that moment.
     */
    private final List<Relationship> destRelationships = new ArrayList<Relationship>();
    private final List<Relationship> srcRelationships = new ArrayList<Relationship>();
    /**
     * Renumberings made during execute; undo reverts them in list order.
     */
    private final List<ChangeNumberCommand> cmds = new ArrayList<ChangeNumberCommand>();

    /**
     * Creates a new DeleteElementCommand with the given parameters.
     * @param e the ModelElement to delete
     */
    public DeleteElementCommand(ModelElement e) {
        element = e;
    }

    /**
     * Deletes the ModelElement and its Relationships, renumbering the
     * child goals that are detached from it.
     */
    @Override
    public void execute() {
        deleteRelationships();
        // The element's parent must be a Schema, or this cast fails.
        Schema schema = (Schema)element.getParent();
        schema.removeChild(element);
    }

    /**
     * Undeletes everything and restores the old link to the previous
     * parent schema.
     */
    @Override
    public void undo() {
        Schema schema = (Schema)element.getParent();
        schema.addChild(element);
        restoreRelationships();

        for (ChangeNumberCommand cmd : cmds) {
            cmd.undo();
        }
    }

    private void deleteRelationships() {
        // Copying into the list first means the loop walks this list while the removals below act
        // on the element.
        srcRelationships.addAll(element.getSrcRelationships());
        for (Relationship rel : srcRelationships) {
            rel.getChild().removeDestRelationship(rel);
            element.removeSrcRelationship(rel);

            Relationship.RelationshipType type = rel.getType();
            if (type.equals(Relationship.RelationshipType.OR)
                    || type.equals(Relationship.RelationshipType.AND)
                    || type.equals(Relationship.RelationshipType.COMPOSITE)
                    || type.equals(Relationship.RelationshipType.VALUE))
            {
                // Only OR, AND, COMPOSITE and VALUE links renumber the detached child; links of
                // other types are just unhooked.
                renameGoals(rel);
            }
        }

        destRelationships.addAll(element.getDestRelationships());
        for (Relationship rel : destRelationships) {
            rel.getParent().removeSrcRelationship(rel);
            element.removeDestRelationship(rel);
        }
    }


    private void renameGoals(Relationship rel) {
        // Renumbering happens only when the parent's type name is GOAL and its number is not "0".
        // The child then takes a fresh number from its schema's generator, with the soft-goal flag
        // passed in.
        if ((rel.getParent().getType().toString() == "GOAL") && (!((Goal)rel.getParent()).getNumber().equals("0"))) {
            Goal child = (Goal)rel.getChild();
            Schema schema = (Schema)child.getParent();
            boolean isSoftGoal = child.getType().equals(ModelElement.ModelElementType.SOFT_GOAL);
            ChangeNumberCommand cmd = new ChangeNumberCommand(child, schema.generateUniqueGoalNumber(isSoftGoal));
            // The command is stored before the canExecute check, so undo calls its undo even if it
            // never executed.
            cmds.add(cmd);
            if (cmd.canExecute()) {
                cmd.execute();
            }
        }
    }

    private void restoreRelationships() {
        for (Relationship rel : srcRelationships) {
            rel.getChild().addDestRelationship(rel);
            element.addSrcRelationship(rel);
        }
        srcRelationships.clear();

        for (Relationship rel : destRelationships) {
            rel.getParent().addSrcRelationship(rel);
            element.addDestRelationship(rel);
        }
        destRelationships.clear();
    }

}
