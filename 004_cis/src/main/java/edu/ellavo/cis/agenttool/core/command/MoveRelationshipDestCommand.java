package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Relationship;

import java.util.Iterator;

import org.eclipse.gef.commands.Command;

/**
 * Command used to alter the destination of a Relationship
 */
public class MoveRelationshipDestCommand extends Command {

    // instance vars
    private final Relationship relationship;
    private final ModelElement newChild;
    private final ModelElement oldChild;

    /**
     * Creates a new MoveRelationshipDestCommand using the provided parameters.
     * @param r the Relationship to edit
     * @param c the new child
     */
    public MoveRelationshipDestCommand(Relationship r, ModelElement c) {
        relationship = r;
        newChild = c;
        oldChild = relationship.getChild();
    }

    /**
     * A Relationship may only be moved if it is being moved to an element of
     * the same type (e.g. a Goal cannot be moved to a Service) and the new
     * child is not the Relationship's parent. Except for asynchronous and
     * synchronous Relationships, the new child must not already have another
     * Relationship of the same type from the same parent.
     * @return true if this command can execute, and false if it cannot
     */
    @Override
    public boolean canExecute() {
        // A relationship cannot point back at its own parent.
        if (newChild.equals(relationship.getParent())) {
            return false;
        } else if (newChild.getClass().isInstance(oldChild)) {
            Relationship.RelationshipType type = relationship.getType();
            // Asynchronous and synchronous relationships may be duplicated between the same pair,
            // so they skip the duplicate scan.
            if (type.equals(Relationship.RelationshipType.ASYNCHRONOUS)
                    || type.equals(Relationship.RelationshipType.SYNCHRONOUS))
            {
                return true;
            }

            // The loop finds another link into newChild with the same type and parent. If one
            // exists, the move would duplicate it.
            Iterator iterator = newChild.getDestRelationships().iterator();
            Relationship curRel;
            do {
                if (!iterator.hasNext()) {
                    return true;
                }
                curRel = (Relationship)iterator.next();
            } while (!curRel.getType().equals(relationship.getType())
                    || !curRel.getParent().equals(relationship.getParent())
                    || curRel.equals(relationship));
            return false;
        } else {
            return false;
        }
    }

    /**
     * Moves the Relationship to the new child.
     */
    @Override
    public void execute() {
        // The old child is detached first, then the link is updated and registered on the new
        // child, so only one end holds it at a time.
        oldChild.removeDestRelationship(relationship);
        relationship.setChild(newChild);
        newChild.addDestRelationship(relationship);
    }

    /**
     * Restores the old child.
     */
    @Override
    public void undo() {
        // Undo mirrors execute in reverse, leaving oldChild as the only holder of the link.
        newChild.removeDestRelationship(relationship);
        relationship.setChild(oldChild);
        oldChild.addDestRelationship(relationship);
    }

}
