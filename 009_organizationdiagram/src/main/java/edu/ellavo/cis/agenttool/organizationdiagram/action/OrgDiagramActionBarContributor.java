/*
 * Adds the layout toggle to the editor's action bars and to the plugin's menu. buildActions
 * creates a ChangeLayoutAction with the no-arg constructor, gives it an id, a tooltip and icons,
 * and registers it with addAction. contributeToMenu then places that same field in a new
 * "clickide" group, inserted before "menu_group" in the menu found at "aT3.menu". So
 * contributeToMenu depends on buildActions having filled the field.
 */
package edu.ellavo.cis.agenttool.organizationdiagram.action;

import edu.ellavo.cis.agenttool.core.action.CoreActionBarContributor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class OrgDiagramActionBarContributor extends CoreActionBarContributor {

	private static final String CHANGE_VIEW_ID = "edu.ellavo.cis.agenttool.organizationdiagram.action.ChangeLayoutAction";
	private ChangeLayoutAction changeLayoutAction;
	private static final String CHANGE_LAYOUT = "Toggle Embedded View";
	private static final String LAYOUT_ICON = "icons/layout.png";
	private static final String LAYOUT_DISABLED_ICON = "icons/layout_disabled.png";

	@Override
	public void contributeToMenu(IMenuManager manager) {
		IActionBars bars = getActionBars();
		IMenuManager menuManager = bars.getMenuManager();
		IMenuManager editMenu = menuManager.findMenuUsingPath("aT3.menu");
		// If no menu exists at that path, nothing is added to a menu, but the action is still
		// registered through addAction.
		if (editMenu != null) {
			editMenu.insertBefore("menu_group", new Separator("clickide"));
			editMenu.appendToGroup("clickide", changeLayoutAction);
		}
	}

	@Override
	protected void buildActions() {
		super.buildActions();
		// No schema is passed here, because run fetches it from the active editor each time.
		changeLayoutAction = new ChangeLayoutAction();
		changeLayoutAction.setToolTipText(CHANGE_LAYOUT);
		changeLayoutAction.setId(CHANGE_VIEW_ID);
		changeLayoutAction.setImageDescriptor(AbstractUIPlugin
				.imageDescriptorFromPlugin("edu.ellavo.cis.agenttool.organizationdiagram",
						LAYOUT_ICON));
		changeLayoutAction.setDisabledImageDescriptor(AbstractUIPlugin
				.imageDescriptorFromPlugin("edu.ellavo.cis.agenttool.organizationdiagram",
						LAYOUT_DISABLED_ICON));
		addAction(changeLayoutAction);
	}

}
