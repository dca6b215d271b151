/*
 * Undoable GEF command that puts a new operation string on a Service and puts the previous one
 * back on undo.
 */
package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;
import edu.ellavo.cis.agenttool.core.model.Service;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the operation of a Service
 */
public class ChangeOperationCommand extends Command {

    // instance vars
    private final PropertyAwareObject obj;
    private final String newOperation;
    private final String oldOperation;

    public ChangeOperationCommand(PropertyAwareObject obj, String n) {
        this.obj = obj;
        newOperation = n;
        // The old operation is read at construction so that undo can restore it. The object must
        // be a Service, or this cast throws.
        oldOperation = ((Service)obj).getOperation();
    }

    @Override
    public void execute() {
        ((Service)obj).setOperation(newOperation);
    }

    @Override
    public void undo() {
        ((Service)obj).setOperation(oldOperation);
    }

}
