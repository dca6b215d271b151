/*
 * Builds the retarget actions for the diagram editors' shared action bars and puts the undo, redo,
 * clipboard and automatic resize actions on the toolbar. Each retarget action is run by whatever
 * action the active editor's registry holds under the same id, so the toolbar follows the editor
 * in focus. An id has to be registered in buildActions before contributeToToolBar can fetch it
 * with getAction.
 */
package edu.ellavo.cis.agenttool.core.action;

import edu.ellavo.cis.agenttool.core.editor.CorePlugin;

import org.eclipse.gef.ui.actions.ActionBarContributor;
import org.eclipse.gef.ui.actions.DeleteRetargetAction;
import org.eclipse.gef.ui.actions.RedoRetargetAction;
import org.eclipse.gef.ui.actions.UndoRetargetAction;
import org.eclipse.gef.ui.actions.ZoomInRetargetAction;
import org.eclipse.gef.ui.actions.ZoomOutRetargetAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.RetargetAction;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Contributes the diagram editors' actions to the workbench: undo, redo, delete, cut, copy,
 * paste, automatic resize and zoom, each run by the action the active editor registered under
 * the same id.
 */
public class CoreActionBarContributor extends ActionBarContributor {

	@Override
	public void contributeToToolBar(IToolBarManager toolBarManager) {
		// getAction returns the retarget action built in buildActions. Delete and zoom are built
		// there too but are left off the toolbar.
		toolBarManager.add(getAction(ActionFactory.UNDO.getId()));
		toolBarManager.add(getAction(ActionFactory.REDO.getId()));
		toolBarManager.add(new Separator());
		toolBarManager.add(getAction(ActionFactory.CUT.getId()));
		toolBarManager.add(getAction(ActionFactory.COPY.getId()));
		toolBarManager.add(getAction(ActionFactory.PASTE.getId()));
		toolBarManager.add(getAction(AutomaticResizeAction.ACTION_ID));
	}

	@Override
	protected void buildActions() {
		addRetargetAction(new UndoRetargetAction());
		addRetargetAction(new RedoRetargetAction());
		addRetargetAction(new DeleteRetargetAction());
		ISharedImages images = PlatformUI.getWorkbench().getSharedImages();
		// GEF supplies undo, redo and delete retarget actions with their own labels and images.
		// Cut, copy and paste are built from the workbench ids and given the workbench's shared
		// icons.
		RetargetAction cut = new RetargetAction(ActionFactory.CUT.getId(), "Cut");
		cut.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
		addRetargetAction(cut);
		RetargetAction copy = new RetargetAction(ActionFactory.COPY.getId(), "Copy");
		copy.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
		addRetargetAction(copy);
		RetargetAction paste = new RetargetAction(ActionFactory.PASTE.getId(), "Paste");
		paste.setImageDescriptor(images.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
		addRetargetAction(paste);
		// The id is the one AutomaticResizeAction uses, and the diagram editors register that
		// action, so this button runs their resize.
		RetargetAction resize = new RetargetAction(AutomaticResizeAction.ACTION_ID, "Automatic Resize");
		resize.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(CorePlugin.PLUGIN_ID, "icons/restore.png"));
		addRetargetAction(resize);
		addRetargetAction(new ZoomInRetargetAction());
		addRetargetAction(new ZoomOutRetargetAction());
	}

	@Override
	protected void declareGlobalActionKeys() {
		// Select all gets its handler from the active editor by id, with no retarget action or
		// toolbar item of its own.
		addGlobalActionKey(ActionFactory.SELECT_ALL.getId());
	}
}
