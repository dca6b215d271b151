/*
 * Cut action for diagram selections: it wraps the whole selection in a CutCommand and, unlike
 * copying, executes it on the command stack so a cut can be undone.
 */
package edu.ellavo.cis.agenttool.core.action;

import edu.ellavo.cis.agenttool.core.command.CutCommand;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;
import edu.ellavo.cis.agenttool.core.part.AbstractRelationshipPart;

import java.util.List;

import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

public class CutAction extends SelectionAction {
	
	public CutAction(IWorkbenchPart part) {
		super(part, 0);	
	}
	
	public void run() {
		
		CutCommand cmd = new CutCommand(getSelectedObjects());
		
		if (cmd.canExecute())
			getCommandStack().execute(cmd);
	}
		
	protected boolean calculateEnabled() {
		List<?> objects = getSelectedObjects();
	    // As with copying, only the first selected object decides enablement, and an empty
	    // selection disables the action.
	    if ((!objects.isEmpty()) && 
	        (objects.get(0) instanceof AbstractModelElementPart || objects.get(0) instanceof AbstractRelationshipPart))
	        return true;
	    return false;
	}
	
	protected void init() {
		setId(ActionFactory.CUT.getId());
		setText("Cut");
		setToolTipText("Cut");
		
		ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
		
		setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
		setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT_DISABLED));
		
		// Starts disabled until the first selection update recomputes calculateEnabled.
		setEnabled(false);
		
	}
}
