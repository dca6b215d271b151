package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the source or destination role name of a
 * Relationship.
 */
public class ChangeRoleNameCommand extends Command {

    // instance vars
    private final Relationship rel;
    private final String newRoleName;
    private final String oldRoleName;
    private final boolean isSrcRole;

    /**
     * Creates a new ChangeRoleNameCommand with the provided parameters.
     * @param r the Relationship whose role is being changed
     * @param n the new role name
     * @param isSrc if true, this is the source role name, otherwise it is
     *         the destination role name
     */
    public ChangeRoleNameCommand(Relationship r, String n, boolean isSrc) {
        rel = r;
        newRoleName = n;
        // The flag is fixed here, so execute and undo always work on the same end.
        isSrcRole = isSrc;

        // Only the end being changed is recorded, because undo restores just that role.
        if (isSrcRole) {
            oldRoleName = r.getSrcRole();
        } else {
            oldRoleName = r.getDestRole();
        }
    }

    /**
     * This command should not be allowed to execute if the new role name is
     * the same as the old role name.
     * @return true if this command can be executed, otherwise, false
     */
    @Override
    public boolean canExecute() {
        // An unchanged role name is rejected. Unlike ChangeNameCommand, an empty role name is
        // allowed. newRoleName must not be null.
        if (newRoleName.equals(oldRoleName)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The new role name is set.
     */
    @Override
    public void execute() {
        if (isSrcRole) {
            rel.setSrcRole(newRoleName);
        } else {
            rel.setDestRole(newRoleName);
        }
    }

    /**
     * Restores the old role name.
     */
    @Override
    public void undo() {
        if (isSrcRole) {
            rel.setSrcRole(oldRoleName);
        } else {
            rel.setDestRole(oldRoleName);
        }
    }

}
