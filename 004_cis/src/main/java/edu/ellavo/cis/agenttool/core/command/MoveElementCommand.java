package edu.ellavo.cis.agenttool.core.command;

import edu.ellavo.cis.agenttool.core.model.ModelElement;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Command used to move and resize ModelElements
 */
public class MoveElementCommand extends Command {

    // instance vars
    protected final ModelElement element;
    protected final Rectangle newBounds;
    protected final Rectangle oldBounds;

    /**
     * Creates a new MoveElementCommand with the provided parameters.
     * @param m the ModelElement to be moved or resized
     * @param b the new dimensions and location of the ModelElement
     */
    public MoveElementCommand(ModelElement m, Rectangle b) {
        element = m;
        newBounds = b;
        // The old bounds are taken at construction, so undo returns to the position and size the
        // element had then.
        oldBounds = element.getBounds();
    }

    /**
     * This command should not execute if the old bounds is equal to the new
     * bounds.
     * @return true if this command should execute
     */
    @Override
    public boolean canExecute() {
        // Rectangles compare by x, y, width and height, so a drag that ends where it started is
        // rejected and adds no undo entry.
        return !oldBounds.equals(newBounds);
    }

    /**
     * Sets the new bounds on the ModelElement.
     */
    @Override
    public void execute() {
        element.setBounds(newBounds);
    }

    /**
     * Sets the old bounds on the ModelElement.
     */
    @Override
    public void undo() {
        element.setBounds(oldBounds);
    }

}
