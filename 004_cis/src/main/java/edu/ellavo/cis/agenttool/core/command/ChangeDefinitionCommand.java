package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Goal;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the definition of the Goal.
 */
public class ChangeDefinitionCommand extends Command {

    // instance vars
    private final Goal goal;
    private final String newDef;
    private final String oldDef;

    /**
     * Creates a new ChangeDefinitionCommand which will use the provided values.
     * @param g the Goal
     * @param n the new definition
     */
    public ChangeDefinitionCommand(Goal g, String n) {
        goal = g;
        newDef = n;
        // The old definition is read when the command is built, not when it runs, so undo restores
        // the value the goal had at construction.
        oldDef = goal.getDefinition();
    }

    /**
     * Sets the new Definition on the Goal.
     */
    @Override
    public void execute() {
        // Redo in GEF calls execute again, so this same line reapplies the new definition.
        goal.setDefinition(newDef);
    }

    /**
     * Sets the old Definition on the Goal.
     */
    @Override
    public void undo() {
        goal.setDefinition(oldDef);
    }

}
