/*
 * Adds a Role to a Schema at given bounds as an undoable GEF command; execute names, parents and
 * places the role, and undo detaches it.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Role;
import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateRoleCommand extends Command {

    private final Rectangle bounds;

    private final Role role;

    private final Schema schema;

    public CreateRoleCommand(final Role r, final Rectangle b, final Schema p) {
        role = r;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // Only an empty name is replaced with a schema-generated unique one based on "Role"; a
        // caller-set name is kept.
        if (role.getName().equals("")) {
            role.setName(schema.generateUniqueName("Role"));
        }
        role.setParent(schema);
        role.setBounds(bounds);
        schema.addChild(role);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        schema.removeChild(role);
    }
}
