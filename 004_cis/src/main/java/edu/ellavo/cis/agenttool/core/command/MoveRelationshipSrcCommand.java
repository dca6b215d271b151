package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import java.util.Iterator;

import org.eclipse.gef.commands.Command;

/**
 * Command used to alter the source of a Relationship
 */
public class MoveRelationshipSrcCommand extends Command {

    // instance vars
    private final Relationship relationship;
    private final ModelElement newParent;
    private final ModelElement oldParent;

    /**
     * Creates a new MoveRelationshipSrcCommand using the provided parameters.
     * @param r the Relationship to edit
     * @param p the new parent
     */
    public MoveRelationshipSrcCommand(Relationship r, ModelElement p) {
        relationship = r;
        newParent = p;
        oldParent = relationship.getParent();
    }

    /**
     * A Relationship may only be moved if it is being moved to an element of
     * the same type (e.g. a Goal cannot be moved to a Service) and the new
     * source cannot be the same as the Relationship's child. Except for
     * asynchronous and synchronous Relationships, the child must not already
     * have another Relationship of the same type from the new source.
     * @return true if this command can execute, and false if it cannot
     */
    @Override
    public boolean canExecute() {
        // A relationship cannot start and end on the same element.
        if (newParent.equals(relationship.getChild())) {
            return false;
        } else if (newParent.getClass().isInstance(oldParent)) {
            Relationship.RelationshipType type = relationship.getType();
            // Asynchronous and synchronous links may repeat between the same elements, so no
            // duplicate check is made for them.
            if (type.equals(Relationship.RelationshipType.ASYNCHRONOUS)
                    || type.equals(Relationship.RelationshipType.SYNCHRONOUS))
            {
                return true;
            }

            // The loop looks for another link into the child with the same type from newParent,
            // not counting this one. Finding one blocks the move.
            Iterator iterator = relationship.getChild().getDestRelationships().iterator();
            Relationship curRel;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }

                curRel = (Relationship)iterator.next();
            } while (!curRel.getType().equals(relationship.getType())
                    || !curRel.getParent().equals(newParent)
                    || curRel.equals(relationship));
            return false;
        } else {
            return false;
        }
    }

    /**
     * Moves the Relationship to the new parent.
     */
    @Override
    public void execute() {
        // The link is detached from the old parent before being re-pointed, so no element lists it
        // twice.
        oldParent.removeSrcRelationship(relationship);
        relationship.setParent(newParent);
        newParent.addSrcRelationship(relationship);
    }

    /**
     * Restores the old parent.
     */
    @Override
    public void undo() {
        // Undo reverses execute step by step and returns the link to oldParent.
        newParent.removeSrcRelationship(relationship);
        relationship.setParent(oldParent);
        oldParent.addSrcRelationship(relationship);
    }

}
