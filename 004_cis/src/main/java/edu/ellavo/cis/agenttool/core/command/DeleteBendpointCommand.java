package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * This command deletes a Bendpoint from the specified index.
 */
public class DeleteBendpointCommand extends Command {

    // instance vars
    private final int index;
    private final Relationship relationship;
    private Point oldLocation;

    /**
     * Creates a new DeleteBendpointCommand with the provided parameters.
     * @param rel the Relationship from which the Bendpoint is removed
     * @param i the index of the Bendpoint
     */
    public DeleteBendpointCommand(Relationship rel, int i) {
        relationship = rel;
        // The index must still be valid when execute runs. The point itself is not captured until
        // then.
        index = i;
    }

    /**
     * A Bendpoint is removed from the Relationship
     */
    @Override
    public void execute() {
        // The point is captured at execute time, so a redo records whatever sits at the index at
        // that moment.
        oldLocation = relationship.getBendpoints().get(index);
        relationship.removeBendpoint(index);
    }

    /**
     * Adds back the removed Bendpoint
     */
    @Override
    public void undo() {
        // Undo must follow execute, because oldLocation stays null until execute has run.
        relationship.addBendpoint(index, oldLocation);
    }

}
