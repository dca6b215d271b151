package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Goal;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the description of a Goal.
 */
public class ChangeDescriptionCommand extends Command {

    // instance vars
    private final Goal goal;
    private final String newDesc;
    private final String oldDesc;

    /**
     * Creates a new ChangeDescriptionCommand using the provided values.
     * @param g the Goal
     * @param n the new Description
     */
    public ChangeDescriptionCommand(Goal g, String n) {
        goal = g;
        newDesc = n;
        // The old description is read at construction, so undo restores the value the goal had
        // then, even if it changed before execute.
        oldDesc = goal.getDescription();
    }

    /**
     * Sets the new Description on the Goal.
     */
    @Override
    public void execute() {
        // No check for an unchanged description, so setting the same text still yields a command
        // that can run and be undone.
        goal.setDescription(newDesc);
    }

    /**
     * Sets the old Description on the Goal.
     */
    @Override
    public void undo() {
        goal.setDescription(oldDesc);
    }

}
