package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.commands.Command;

/**
 * Command used to paste ModelElements from the clipboard.
 */
public class PasteCommand extends Command {

    // instance vars
    private final List<?> parts;

    /**
     * Creates a new PasteCommand with the provided contents from the clipboard.
     * @param o the contents of the clipboard
     */
    public PasteCommand(Object o) {
        // Clipboard contents that are not a List become an empty list, so parts is never null.
        if (o instanceof List) {
            parts = (List)o;
        } else {
            parts = new ArrayList<Object>();
        }
    }

    /**
     * This command should only execute if the contents of the clipboard
     * are not null.
     * @return true if this command should execute
     */
    @Override
    public boolean canExecute() {
        // Because parts is never null, this always returns true.
        if (parts != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pasting does not change the model yet.
     */
    @Override
    public void execute() {
        for (Object obj : parts) {
            if (obj instanceof AbstractModelElementPart) {
            } else if (obj instanceof AbstractRelationshipPart) {
            }
        }
    }

    /**
     * Execute leaves the model unchanged, so undo has nothing to revert.
     */
    @Override
    public void undo() {
    }

}
