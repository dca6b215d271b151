package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.commands.Command;

/*
 * Create a bendpoint command to create a bendpoint at a certain location in a relationship
 */
public class CreateBendpointCommand extends Command {

    private final int index;

    private final Point location;

    private final Relationship relationship;

    public CreateBendpointCommand(final Relationship rel, final int i, final Point point) {
        relationship = rel;
        index = i;
        location = point;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // The bendpoint is inserted at this index, so undo removes whatever point sits at the same
        // index; other bendpoint edits in between would make undo remove a different point.
        relationship.addBendpoint(index, location);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        relationship.removeBendpoint(index);
    }
}
