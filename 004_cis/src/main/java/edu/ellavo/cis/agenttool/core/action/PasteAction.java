package edu.ellavo.cis.agenttool.core.action;

import edu.ellavo.cis.agenttool.core.command.PasteCommand;
import edu.ellavo.cis.agenttool.core.model.Goal;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.model.Schema;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gef.ui.actions.Clipboard;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * Pasting happens in two stages. Goals are first added to the schema of the selected element, and
 * then the paste command runs on the same clipboard contents. Both run as one command on the
 * command stack, so one undo removes the pasted goals.
 */
public class PasteAction extends SelectionAction {
	
	IWorkbenchPart part;
	
	public PasteAction(IWorkbenchPart part) {
		super(part, 0);
		this.part = part;
	}
	
	public void run() {
		
		CompoundCommand pasteCmd = new CompoundCommand();
		
		// copy each goal on the clipboard into the schema of the selected element
		try
		{
			// Any failure in this stage is printed and the paste command still runs. This includes
			// a non-goal clipboard entry or a selection without a schema parent.
			ModelElement modelNode = getSelectedContainer();
			Schema schema = (Schema)modelNode.getParent();
			List<AbstractModelElementPart> parts = (List<AbstractModelElementPart>)Clipboard.getDefault().getContents();
			List<Goal> newGoals = new ArrayList<Goal>();
			
			for(AbstractModelElementPart elPart : parts)
			{
				Goal oldGoal = (Goal)elPart.getModel();
				Goal newGoal = new Goal();
				newGoal.setParent(schema);
				newGoal.setName(oldGoal.getName());
				// Every pasted goal gets the same location, so several goals land on top of each
				// other at 15,15.
				newGoal.setBounds(new Rectangle(15,15, -1, -1));
				newGoals.add(newGoal);
			}
			for(Goal newGoal : newGoals)
			{
				pasteCmd.add(new Command() {
					public void execute() {
						schema.addChild(newGoal, true);
					}
					public void undo() {
						schema.removeChild(newGoal, true);
					}
				});
			}
		}
		catch(Exception e)
		{
			System.out.println(e);
		}
		
		PasteCommand cmd = new PasteCommand(Clipboard.getDefault().getContents());
		
		if (cmd.canExecute())
			pasteCmd.add(cmd);
		getCommandStack().execute(pasteCmd);
		
		// Redraws the first selected part so it shows the pasted goals.
		getSelectedPart().refresh();
	}
	
	protected boolean calculateEnabled() {
		// Enabled for any list on the clipboard, whatever is selected.
		if (Clipboard.getDefault().getContents() instanceof List)
	    	return true;
	    return false;
	}
	
	protected void init(){
	    setId(ActionFactory.PASTE.getId());
	    setText("Paste");
	    setToolTipText("Paste");
	    ISharedImages sharedImages = PlatformUI.getWorkbench().getSharedImages();
	    setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
	    setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
	    setEnabled(false);
	}
	
	private ModelElement getSelectedContainer()
	{
	    EditPart selectedPart = getSelectedPart();
	    if (selectedPart == null)
	      return null;
	    if (!(selectedPart.getModel() instanceof ModelElement))
	      return null;
	    return (ModelElement)selectedPart.getModel();
	}

	private EditPart getSelectedPart()
	{
	    List<?> targets = getSelectedObjects();
	    if (targets.size() == 0)
	      return null;
	    // Only the first selected object counts as the paste target.
	    return (EditPart)targets.get(0);
	}
}
