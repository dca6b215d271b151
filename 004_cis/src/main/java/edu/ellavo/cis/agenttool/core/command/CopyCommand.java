package edu.ellavo.cis.agenttool.core.command;

import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.ui.actions.Clipboard;

/**
 * Command used to copy ModelElements to the clipboard.
 */
public class CopyCommand extends Command {

    // instance vars
    private final List<?> objects;

    /**
     * Creates a new CopyCommand which will copy the provided
     * Objects to the clipboard.
     * @param o the objects to copy to the clipboard
     */
    public CopyCommand(List<?> o) {
        // The list is stored by reference, so later changes to it before execute are what get
        // copied.
        objects = o;
    }

    /**
     * Copies the Objects to the Clipboard.
     */
    @Override
    public void execute() {
        // Only the clipboard changes. The model is untouched, and the previous clipboard contents
        // are not kept.
        Clipboard.getDefault().setContents(objects);
    }

}
