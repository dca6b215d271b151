/*
 * Adds an Actor to a Schema at given bounds as an undoable GEF command: execute names, parents and
 * places the actor, and undo detaches it from the schema.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Actor;
import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateActorCommand extends Command {

    private final Actor actor;

    private final Rectangle bounds;

    private final Schema schema;

    public CreateActorCommand(final Actor a, final Rectangle b, final Schema p) {
        actor = a;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // Only an empty name is replaced with a schema-generated unique one based on "Actor"; a
        // name the caller set is kept, and a null name would throw here.
        if (actor.getName().equals("")) {
            actor.setName(schema.generateUniqueName("Actor"));
        }
        actor.setParent(schema);
        actor.setBounds(bounds);
        schema.addChild(actor);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    public void undo() {
        schema.removeChild(actor);
    }
}
