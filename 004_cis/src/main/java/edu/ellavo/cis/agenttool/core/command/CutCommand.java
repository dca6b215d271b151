package edu.ellavo.cis.agenttool.core.command;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;

/**
 * Command used to cut Models, Elements, and Relationships
 */
public class CutCommand extends Command {

    // instance vars
    private final List<?> objects;

    /**
     * Creates a new CutCommand which will cut the provided Objects.
     * @param o the source ModelElements
     */
    public CutCommand(List<?> o) {
        objects = o;
    }

    /**
     * Stores the Objects in the Clipboard's contents.
     */
    @Override
    public void execute() {
        // Only the clipboard is set, so the cut objects stay in the model.
        Clipboard.getDefault().setContents(objects);
    }

    /**
     * Does nothing; this command is not undoable.
     */
    @Override
    public void undo() {
    }

}
