/*
 * Builds the right-click menu of a GEF viewer from actions already held in the shared action
 * registry. Each time the menu is built, it adds the standard GEF groups, then looks up undo,
 * redo, delete, automatic resize and the two zoom actions by id. Only the actions that are enabled
 * at that moment are appended to their group.
 */
package edu.ellavo.cis.agenttool.core.action;

import org.eclipse.gef.ContextMenuProvider;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.ui.actions.ActionRegistry;
import org.eclipse.gef.ui.actions.GEFActionConstants;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.ui.actions.ActionFactory;

public class CoreContextMenuProvider extends ContextMenuProvider {

	private final ActionRegistry actionRegistry;

	public CoreContextMenuProvider(EditPartViewer viewer,
			ActionRegistry registery) {
		super(viewer);

		actionRegistry = registery;

	}

	@Override
	public void buildContextMenu(IMenuManager menu) {

		GEFActionConstants.addStandardActionGroups(menu);

		IAction action;
		// Every id looked up here must be in the registry, since the result is used without a null
		// check.
		action = actionRegistry.getAction(ActionFactory.UNDO.getId());
		if (action.isEnabled())
			menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		action = actionRegistry.getAction(ActionFactory.REDO.getId());
		if (action.isEnabled())
			menu.appendToGroup(GEFActionConstants.GROUP_UNDO, action);

		action = actionRegistry.getAction(ActionFactory.DELETE.getId());
		if (action.isEnabled())
			menu.appendToGroup(GEFActionConstants.GROUP_EDIT, action);

		action = actionRegistry.getAction(AutomaticResizeAction.ACTION_ID);
		// This entry stays hidden unless some selected element can be resized, as decided by that
		// action's calculateEnabled.
		if (action.isEnabled())
			menu.appendToGroup(GEFActionConstants.GROUP_REST, action);

		action = actionRegistry.getAction(GEFActionConstants.ZOOM_IN);
		if (action.isEnabled())
			menu.appendToGroup(GEFActionConstants.GROUP_VIEW, action);

		action = actionRegistry.getAction(GEFActionConstants.ZOOM_OUT);
		if (action.isEnabled())
			menu.appendToGroup(GEFActionConstants.GROUP_VIEW, action);
	}
}
