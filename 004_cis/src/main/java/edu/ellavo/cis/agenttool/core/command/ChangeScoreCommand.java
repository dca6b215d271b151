/*
 * Undoable GEF command that replaces an AchieveRelationship's score with a value parsed from text.
 * It only runs for numbers from 0.0 to 1.0 inclusive.
 */
package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.AchieveRelationship;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import org.eclipse.gef.commands.Command;

/**
 * Command used to change the score of the Relationship
 */
public class ChangeScoreCommand extends Command {

    // instance vars
    private final PropertyAwareObject obj;
    private final String newScore;
    private final Double oldScore;

    public ChangeScoreCommand(PropertyAwareObject obj, String n) {
        this.obj = obj;
        newScore = n;
        oldScore = ((AchieveRelationship)obj).getScore();
    }

    @Override
    public boolean canExecute() {
        double score;
        try {
            score = Double.parseDouble(newScore);
        } catch (NumberFormatException e) {
            return false;
        }
        // NaN is checked on its own because it fails both range comparisons. For example, "0.5"
        // passes, while "1.5", "Infinity" and "abc" are rejected.
        if (Double.isNaN(score) || score < 0.0 || score > 1.0) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void execute() {
        ((AchieveRelationship)obj).setScore(Double.valueOf(newScore));
    }

    @Override
    public void undo() {
        ((AchieveRelationship)obj).setScore(oldScore);
    }

}
