package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.goal.TriggerRelationship;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the min or max range of a TriggerRelationship.
 */
public class ChangeRangeCommand extends Command {

    // instance vars
    private final String newRange;
    private final String oldRange;
    private final TriggerRelationship relationship;
    private final boolean isMinimum;

    /**
     * Creates a new ChangeRangeCommand with the provided parameters.
     * @param r the TriggerRelationship
     * @param n the new range
     * @param isMin is this the minimum range (true) or maximum range (false)
     */
    public ChangeRangeCommand(TriggerRelationship r, String n, boolean isMin) {
        relationship = r;
        newRange = n;
        // This flag chooses min or max once, and execute and undo both follow it.
        isMinimum = isMin;
        if (isMinimum) {
            // Only the end being edited is saved, because undo restores only that end.
            oldRange = relationship.getMin();
        } else {
            oldRange = relationship.getMax();
        }
    }

    /**
     * Sets the new range on the TriggerRelationship.
     */
    @Override
    public void execute() {
        // There is no canExecute check, so any text is applied, including an empty or unchanged
        // range. Min is not compared with max.
        if (isMinimum) {
            relationship.setMin(newRange);
        } else {
            relationship.setMax(newRange);
        }
    }

    /**
     * Sets the old range back on the TriggerRelationship.
     */
    @Override
    public void undo() {
        if (isMinimum) {
            relationship.setMin(oldRange);
        } else {
            relationship.setMax(oldRange);
        }
    }

}
