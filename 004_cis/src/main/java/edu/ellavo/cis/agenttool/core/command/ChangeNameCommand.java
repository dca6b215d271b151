package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import org.eclipse.gef.commands.Command;

/**
 * A GEF Command used to change the name of a PropertyAwareObject. The name
 * cannot be the empty string, nor can it be the same as the object's
 * original name.
 */
public class ChangeNameCommand extends Command {

    // instance vars
    private final PropertyAwareObject object;
    private final String oldName;
    private final String newName;

    /**
     * Constructs a ChangeNameCommand with the given parameters.
     * @param obj the PropertyAwareObject whose name is being changed
     * @param n the new name for the object
     */
    public ChangeNameCommand(PropertyAwareObject obj, String n) {
        object = obj;
        newName = n;
        // The name is captured now, so undo restores the name the object had when the command was
        // created.
        oldName = obj.getName();
    }

    /**
     * This Command will only execute if the new name is not the empty string
     * and if the new name is different than the old name.
     * @return true if this command can be executed
     */
    @Override
    public boolean canExecute() {
        // oldName and newName must both be non-null. A name made only of spaces passes, because
        // only a length of zero is rejected.
        if (oldName.equals(newName) || (newName.length() < 1)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the new name of the object.
     */
    @Override
    public void execute() {
        object.setName(newName);
    }

    /**
     * Sets the name back to the original name;
     */
    @Override
    public void undo() {
        // Undo sets the name directly and does not re-check that it is non-empty.
        object.setName(oldName);
    }

}
