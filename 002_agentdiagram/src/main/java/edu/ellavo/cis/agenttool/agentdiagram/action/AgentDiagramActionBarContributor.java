package edu.ellavo.cis.agenttool.agentdiagram.action;

import edu.ellavo.cis.agenttool.core.action.CoreActionBarContributor;

import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Contributes items to the Menu Bar for Agent Diagram editor.
 * 
 */
public class AgentDiagramActionBarContributor extends CoreActionBarContributor {

	/** The Constant CHANGE_LAYOUT. */
	private static final String CHANGE_LAYOUT = "Toggle Embedded View";

	/** The Constant CHANGE_VIEW_ID. */
	private static final String CHANGE_VIEW_ID = "edu.ellavo.cis.agenttool.agentdiagram.action.ChangeLayoutAction";

	/** The Constant LAYOUT_DISABLED_ICON. */
	private static final String LAYOUT_DISABLED_ICON = "icons/layout_disabled.png";

	/** The Constant LAYOUT_ICON. */
	private static final String LAYOUT_ICON = "icons/layout.png";

	/**
	 * Action that changes how relationships are viewed. (Either as embedded relationships
	 * or as expanded relationships.)
	 */
	private ChangeLayoutAction changeLayoutAction;


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contributeToMenu(IMenuManager manager) {
		// get the Menu Bar that this class is contributing to
		IActionBars bars = getActionBars();
		// The manager passed in is not used; items go into the editor's own action bars instead.
		IMenuManager menuManager = bars.getMenuManager();

		// add the change view button to the menu
		IMenuManager editMenu = menuManager.findMenuUsingPath("aT3.menu");
		// When no menu is registered under this path the action is simply not shown in any menu.
		if (editMenu != null) {
			// The separator creates the named group that the action is appended to, so it must be
			// inserted first.
			editMenu.insertBefore("menu_group", new Separator("clickide"));
			editMenu.appendToGroup("clickide", changeLayoutAction);
		}
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void contributeToToolBar(IToolBarManager toolBar) {
		// nothing is contributed to the toolbar
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void buildActions() {
		// The inherited actions are built first so this one joins the same registry.
		super.buildActions();

		// create change layout action
		changeLayoutAction = new ChangeLayoutAction();
		changeLayoutAction.setToolTipText(CHANGE_LAYOUT);
		changeLayoutAction.setId(CHANGE_VIEW_ID);
		changeLayoutAction.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"edu.ellavo.cis.agenttool.agentdiagram", LAYOUT_ICON));
		changeLayoutAction.setDisabledImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
				"edu.ellavo.cis.agenttool.agentdiagram", LAYOUT_DISABLED_ICON));
		// Registering the action lets the base contributor track it with its other actions.
		addAction(changeLayoutAction);

	}

}
