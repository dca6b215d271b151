package edu.ellavo.cis.agenttool.protocoldiagram.command;

import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.PropertyAwareObject;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.commands.Command;

/**
 * Removes a child from its parent, restoring parent and bounds on undo.
 */
public class OrphanChildCommand extends Command   {
    
	/**
	 * The child being orphaned.
	 */
    private final ModelElement child;
    
    /**
	 * The command that removes the child from its parent.
	 */
    private DeleteProtocolElementCommand cmd;
    
    /**
	 * The old bounds of the child.
	 */
    private final Rectangle oldBounds;
    
    /**
	 * The parent of the child.
	 */
    private final PropertyAwareObject oldParent;
    
    /**
	 * The constructor.
	 * 
	 * @param c the child to orphan
	 */
    public OrphanChildCommand(ModelElement c) {
        child = c;
        // The parent and bounds are captured when the command is built, before execute detaches
        // the child, so undo can put it back where it was.
        oldParent = child.getParent();
        oldBounds = child.getBounds();
    }
    
    /**
     * This method executes the command
     */
    public void execute() {
        // A fresh delete command is created on each execute, and undo always uses the most recent
        // one.
        cmd = new DeleteProtocolElementCommand(child);
        cmd.execute();
    }
        
    /**
     * This method undoes the command
     */
    public void undo()   {
        // The parent link is restored before cmd.undo(), because that undo looks up the parent
        // from the child to decide where to re-add it.
        child.setParent(oldParent);
        child.setBounds(oldBounds);
        cmd.undo();
    }
}
