package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Goal;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the preference of a Goal.
 */
public class ChangePreferenceCommand extends Command {

    // instance vars
    private final Goal goal;
    private final String newPref;
    /**
     * The new value is kept as text until execute, while the old one is kept as the double read
     * from the goal.
     */
    private final double oldPref;

    /**
     * Creates a new ChangePreferenceCommand with the provided parameters.
     * @param g the Goal
     * @param n the new preference
     */
    public ChangePreferenceCommand(Goal g, String n) {
        goal = g;
        newPref = n;
        oldPref = goal.getPreference();
    }

    /**
     * Only execute if a valid double in range [0.0, 1.0]
     * @return true if a valid double in range [0.0, 1.0], otherwise, false
     */
    @Override
    public boolean canExecute() {
        double preference;
        try {
            // Text that is not a number is rejected here, so execute can parse again without a
            // NumberFormatException.
            preference = Double.parseDouble(newPref);
        } catch (NumberFormatException e) {
            return false;
        }
        // Both bounds are inclusive: "0", "0.5" and "1.0" pass, while "-0.1" and "1.01" fail.
        if (Double.isNaN(preference) || preference < 0.0 || preference > 1.0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets the new double on the goal.
     */
    @Override
    public void execute() {
        goal.setPreference(Double.parseDouble(newPref));
    }

    /**
     * Sets the old double on the goal.
     */
    @Override
    public void undo() {
        goal.setPreference(oldPref);
    }

}
