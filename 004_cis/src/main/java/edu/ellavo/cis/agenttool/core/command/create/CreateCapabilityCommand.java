/*
 * Adds a Capability to a Schema at given bounds as an undoable GEF command; undo removes it from
 * the schema's children again.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Capability;
import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateCapabilityCommand extends Command {

    private final Rectangle bounds;

    private final Capability cap;

    private final Schema schema;

    public CreateCapabilityCommand(final Capability c, final Rectangle b, final Schema p) {
        cap = c;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // An empty name gets a unique schema-generated name based on "Capability"; a null name
        // would throw NullPointerException here.
        if (cap.getName().equals("")) {
            cap.setName(schema.generateUniqueName("Capability"));
        }
        cap.setParent(schema);
        cap.setBounds(bounds);
        schema.addChild(cap);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        // The generated name, parent and bounds stay on the capability after undo.
        schema.removeChild(cap);
    }
}
