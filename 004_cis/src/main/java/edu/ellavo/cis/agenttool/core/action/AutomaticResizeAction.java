/*
 * Resets each selected resizable model element to the default size while keeping its current
 * location. Both run and calculateEnabled walk the selection, skip parts whose element type has a
 * fixed size, and build a MoveElementCommand with the new bounds. run executes each command on the
 * editor's command stack, and one executable command is enough to enable the action.
 */
package edu.ellavo.cis.agenttool.core.action;

import edu.ellavo.cis.agenttool.core.command.MoveElementCommand;
import edu.ellavo.cis.agenttool.core.model.ModelElement;
import edu.ellavo.cis.agenttool.core.part.AbstractModelElementPart;

import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.ui.actions.SelectionAction;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class AutomaticResizeAction extends SelectionAction {

	public static final String ACTION_ID = "edu.ellavo.cis.agenttool.core.action.AutomaticResizeAction";

	private static final String ICON = "icons/restore.png";

	public AutomaticResizeAction(IWorkbenchPart part) {
		super(part, 0);
	}

	@Override
	public void run() {
		for (Object object : getSelectedObjects()) {
			// Parts that are not model element parts, such as relationship parts, also get false
			// here.
			if (canObjectResize(object)) {
				ModelElement element = ((AbstractModelElementPart) object)
						.getModel();

				// The default is copied so that setting the location leaves the shared rectangle
				// unchanged, and the result takes the element's location, e.g. an element at
				// (40,60) gives a default-sized rectangle at (40,60).
				Rectangle newBounds = ModelElement.DEFAULT_BOUNDS.getCopy();
				newBounds.setLocation(element.getBounds().getLocation()
						.getCopy());

				MoveElementCommand cmd = new MoveElementCommand(element,
						newBounds);

				if (cmd.canExecute()) {
					// Each element gets its own stack entry, so one undo restores one element.
					getCommandStack().execute(cmd);
				}
			}
		}
	}

	@Override
	protected boolean calculateEnabled() {
		// Mirrors run, so the action is enabled exactly when run would execute at least one
		// command; an empty selection gives false.
		for (Object object : getSelectedObjects()) {
			if (canObjectResize(object)) {
				ModelElement element = ((AbstractModelElementPart) object)
						.getModel();

				Rectangle newBounds = ModelElement.DEFAULT_BOUNDS.getCopy();
				newBounds.setLocation(element.getBounds().getLocation()
						.getCopy());

				MoveElementCommand cmd = new MoveElementCommand(element,
						newBounds);

				if (cmd.canExecute()) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	protected void init() {

		setId(AutomaticResizeAction.ACTION_ID);
		setText("Automatic Resize");
		setToolTipText("Automatic Resize");
		setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"edu.ellavo.cis.agenttool.core", ICON));
		setEnabled(false);

	}

	// element types with a fixed size cannot be resized
	private boolean canObjectResize(Object object) {

		if (object instanceof AbstractModelElementPart) {
			switch (((AbstractModelElementPart) object).getModel().getType()) {
			case ACTOR:
			case AGENT_CLASS:
			case MARKER:
			case ROLE_CLASS:
			case STOP:
				return false;
			default:
				return true;
			}
		}

		return false;
	}

}
