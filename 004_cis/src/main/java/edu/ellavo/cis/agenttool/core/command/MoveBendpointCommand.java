package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/**
 * Command used to move bendpoints.
 */
public class MoveBendpointCommand extends Command {

    // instance vars
    private final int index;
    private final Relationship relationship;
    private final Point newLocation;
    private Point oldLocation;

    /**
     * Creates a new MoveBendPointCommand.
     * @param rel the Relationship with the bendpoint
     * @param i the index of the bendpoint
     * @param p the new location of the bendpoint
     */
    public MoveBendpointCommand(Relationship rel, int i, Point p) {
        relationship = rel;
        index = i;
        // The index must still be valid when execute and undo run.
        newLocation = p;
    }

    /**
     * Replaces the old bendpoint with the new bendpoint in the Relationship's
     * list of bendpoints.
     */
    @Override
    public void execute() {
        // The previous point is captured at execute, so undo restores what was there just before
        // the move.
        oldLocation = relationship.getBendpoints().get(index);
        relationship.replaceBendpoint(index, newLocation);
    }

    /**
     * Restores the old bendpoint by placing it at its original index
     * in the list of bendpoints.
     */
    @Override
    public void undo() {
        // The point is replaced in place, so the list keeps its length and the order of the other
        // bendpoints.
        relationship.replaceBendpoint(index, oldLocation);
    }

}
