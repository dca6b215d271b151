/*
 * Adds a Service to a Schema at given bounds as an undoable GEF command; undo only removes it from
 * the schema's children.
 */
package edu.ellavo.cis.agenttool.core.command.create;

import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.model.Service;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

public class CreateServiceCommand extends Command {

    private final Rectangle bounds;

    private final Schema schema;

    private final Service service;

    public CreateServiceCommand(final Service ser, final Rectangle b, final Schema p) {
        service = ser;
        bounds = b;
        schema = p;
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
        // An empty name gets a unique name generated from "Service"; a null name would throw here.
        if (service.getName().equals("")) {
            service.setName(schema.generateUniqueName("Service"));
        }
        service.setParent(schema);
        service.setBounds(bounds);
        schema.addChild(service);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
        // Name, parent and bounds remain on the service, so a redo via execute reuses them.
        schema.removeChild(service);
    }
}
