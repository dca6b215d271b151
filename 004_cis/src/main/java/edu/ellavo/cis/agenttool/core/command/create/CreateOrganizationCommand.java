/*
 * Adds an Organization to a Schema at given bounds as an undoable GEF command; undo only removes
 * it from the schema's children.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Organization;
import edu.ellavo.cis.agenttool.core.model.Schema;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateOrganizationCommand extends Command {

    private final Rectangle bounds;

    private final Organization org;

    private final Schema schema;

    public CreateOrganizationCommand(final Organization o, final Rectangle b, final Schema p) {
        org = o;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // An empty name is replaced with a unique one generated from "Organization"; any other
        // name is kept.
        if (org.getName().equals("")) {
            org.setName(schema.generateUniqueName("Organization"));
        }
        // Parent and bounds are set again on every execute, including a redo through GEF's
        // default.
        org.setParent(schema);
        org.setBounds(bounds);
        schema.addChild(org);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        schema.removeChild(org);
    }
}
