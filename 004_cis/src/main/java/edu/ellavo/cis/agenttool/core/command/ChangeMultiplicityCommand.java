package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.Relationship;

import org.eclipse.gef.commands.Command;

/**
 * Command that changes the multiplicity of a Relationship
 */
public class ChangeMultiplicityCommand extends Command {

    // instance vars
    private final Relationship rel;
    private final String newMultiplicity;
    private final String oldMultiplicity;
    private final boolean isSrcMultiplicity;

    /**
     * Creates a new ChangeMultiplicityCommand with the provided parameters.
     * @param r the Relationship being changed
     * @param n the new Multiplicity
     * @param isSrc if this is the source Multiplicity (false if destination)
     */
    public ChangeMultiplicityCommand(Relationship r, String n, boolean isSrc) {
        rel = r;
        newMultiplicity = n;
        // The flag is fixed here, and execute and undo branch on it the same way, so each command
        // only ever touches one end of the relationship.
        isSrcMultiplicity = isSrc;

        // Only the end being edited is recorded, because undo restores only that end.
        if (isSrcMultiplicity) {
            oldMultiplicity = r.getSrcMultiplicity();
        } else {
            oldMultiplicity = r.getDestMultiplicity();
        }
    }

    /**
     * Do not allow this command to execute if the new Multiplicity is the
     * same as the old Multiplicity.
     * @return true if this command should execute
     */
    @Override
    public boolean canExecute() {
        // An unchanged multiplicity is rejected, so the command stack records no no-op entry.
        // newMultiplicity must not be null, or this line throws.
        if (newMultiplicity.equals(oldMultiplicity)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Changes the Multiplicity
     */
    @Override
    public void execute() {
        if (isSrcMultiplicity) {
            rel.setSrcMultiplicity(newMultiplicity);
        } else {
            rel.setDestMultiplicity(newMultiplicity);
        }
    }

    /**
     * Restores the old Multiplicity.
     */
    @Override
    public void undo() {
        if (isSrcMultiplicity) {
            rel.setSrcMultiplicity(oldMultiplicity);
        } else {
            rel.setDestMultiplicity(oldMultiplicity);
        }
    }

}
