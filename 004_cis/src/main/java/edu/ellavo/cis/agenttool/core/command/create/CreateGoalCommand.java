/*
 * Adds a Goal to a Schema at given bounds as an undoable GEF command, giving it a unique name when
 * unnamed and a new goal number on every execute.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateGoalCommand extends Command {

    private final Rectangle bounds;

    private final Goal goal;

    private final Schema schema;

    public CreateGoalCommand(final Goal g, final Rectangle b, final Schema p) {
        goal = g;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // A unique name is requested on every execute, even when the goal keeps its own name.
        final String name = schema.generateUniqueName("Goal");
        if (goal.getName().equals("")) {
            goal.setName(name);
        }
        // Passes false where CreateSoftGoalCommand passes true; redo calls execute, so it requests
        // a fresh number rather than restoring the previous one.
        goal.setNumber(schema.generateUniqueGoalNumber(false));
        goal.setParent(schema);
        goal.setBounds(bounds);
        schema.addChild(goal);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        schema.removeChild(goal);
    }
}
