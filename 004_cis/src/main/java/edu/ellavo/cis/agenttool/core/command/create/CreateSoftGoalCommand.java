/*
 * Adds a SoftGoal to a Schema at given bounds as an undoable GEF command, naming it when unnamed
 * and numbering it on each execute.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.goal.SoftGoal;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateSoftGoalCommand extends Command {

    private final Rectangle bounds;

    private final Schema schema;

    private final SoftGoal softGoal;

    public CreateSoftGoalCommand(final SoftGoal g, final Rectangle b, final Schema p) {
        softGoal = g;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // A unique name is requested on every execute, even when the soft goal already has a name.
        final String name = schema.generateUniqueName("SoftGoal");
        if (softGoal.getName().equals("")) {
            softGoal.setName(name);
        }
        // Passes true where CreateGoalCommand passes false; a new number is requested on every
        // execute, including redo.
        softGoal.setNumber(schema.generateUniqueGoalNumber(true));
        softGoal.setParent(schema);
        softGoal.setBounds(bounds);
        schema.addChild(softGoal);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        schema.removeChild(softGoal);
    }
}
