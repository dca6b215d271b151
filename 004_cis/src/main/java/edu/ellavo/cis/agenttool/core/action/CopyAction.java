/*
 * Copy action for diagram selections: run wraps the whole selection in a CopyCommand and executes
 * it directly rather than through the command stack, so copying adds no undo entry.
 */
package edu.ellavo.cis.agenttool.core.action;

import edu.ellavo.cis.agenttool.core.command.CopyCommand;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class CopyAction extends SelectionAction {
	
	public CopyAction(IWorkbenchPart part) {
		super(part, 0);
	}
	
	public void run() {
		
		CopyCommand cmd = new CopyCommand(getSelectedObjects());
		
		if (cmd.canExecute())
			cmd.execute();
	}
	
	protected boolean calculateEnabled()
	{
	    List<?> objects = getSelectedObjects();
	    // Only the first selected object is checked, so a mixed selection is enabled if it starts
	    // with an element or relationship part.
	    if ((!objects.isEmpty()) && 
	        (objects.get(0) instanceof AbstractModelElementPart || objects.get(0) instanceof AbstractRelationshipPart))
	        return true;
	    return false;
	}

	protected void init()
	{
	    // Uses the workbench's standard copy id, so the global Copy command can be bound to this
	    // action.
	    setId(ActionFactory.COPY.getId());
	    setText("Copy");
	    setToolTipText("Copy");
	    ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
	    setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
	    setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
	    setEnabled(false);
	}

}
